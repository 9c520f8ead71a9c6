/*
 * Holds a store-wide sales and profit total plus one summary per clerk, with all values kept as
 * text.
 */
package com.example.kingnew.javabean;

import java.util.List;

/** 店员销售统计：全店合计与每个店员的汇总。 */
public class AssistantGoodsOutInfoBean {
    private String allSale;
    private String allProfit;
    private List<UserSalesInfoBean> users;

    public String getAllSale() { return allSale; }

    public String getAllProfit() { return allProfit; }

    public List<UserSalesInfoBean> getUsers() { return users; }
}
