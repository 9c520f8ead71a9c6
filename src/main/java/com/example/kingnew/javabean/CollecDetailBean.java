/*
 * Read-only holder of one collection record; the date is a long and the amount a double, while the
 * discount stays text.
 */
package com.example.kingnew.javabean;

/** 店员收款记录：一次客户收款。status 0 已反结算，1 正常。 */
public class CollecDetailBean {
    private long accountDate;
    private String customerName;
    private int status;
    private String discountAmount;
    private double accountAmount;

    public long getAccountDate() { return accountDate; }

    public String getCustomerName() { return customerName; }

    public int getStatus() { return status; }

    public String getDiscountAmount() { return discountAmount; }

    public double getAccountAmount() { return accountAmount; }
}
