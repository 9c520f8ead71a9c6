/*
 * Holds one customer from the list, with defaults for fields left unset: account "0", an empty
 * address and status 1.
 */
package com.example.kingnew.javabean;

/**
 * 客户列表中的一个客户（服务端 JSON，Gson 解析）。account 为正表示欠款，为负表示余额。
 */
public class CustomerListBean {
    private String customerId;
    private String customerName;
    private String screenName;
    private String account = "0";
    private String address = "";
    private int status = 1;
    private String isAccountCSQK = "0";
    private String isAccountCSYE = "0";

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter, so it alone can change after the object is filled.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
