/*
 * Read-only holder of one clerk's sales order and its goods lines; date, amount and status are
 * text as received and must be parsed to compute with.
 */
package com.example.kingnew.javabean;

import java.util.List;

/** 店员的一张销售单。billDate 为毫秒时间戳文本，orderStatus "1" 为正常，其它为已撤销。 */
public class SalesDetailBean {
    private String orderId;
    private String billDate;
    private String billAmount;
    private String customerName;
    private String orderStatus;
    /**
     * Goods lines of this order, each giving a goods name.
     */
    private List<SalesGoodsBean> goods;

    public String getOrderId() { return orderId; }

    public String getBillDate() { return billDate; }

    public String getBillAmount() { return billAmount; }

    public String getCustomerName() { return customerName; }

    public String getOrderStatus() { return orderStatus; }

    public List<SalesGoodsBean> getGoods() { return goods; }
}
