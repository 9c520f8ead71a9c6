/*
 * Read-only holder of one return order's date, customer and total, each kept as text as received.
 */
package com.example.kingnew.javabean;

/** 店员经手的一张销售退货单。billDate 为毫秒时间戳文本。 */
public class AssistantOrderReturnBean {
    private String billDate;
    private String customerName;
    private String totalAmount;

    public String getBillDate() { return billDate; }

    public String getCustomerName() { return customerName; }

    public String getTotalAmount() { return totalAmount; }
}
