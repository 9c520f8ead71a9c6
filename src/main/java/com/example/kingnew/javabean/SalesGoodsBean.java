/*
 * Holds just the goods name of one line in a sales order.
 */
package com.example.kingnew.javabean;

/** 销售单里的一种商品。 */
public class SalesGoodsBean {
    private String goodsName;

    public String getGoodsName() { return goodsName; }
}
