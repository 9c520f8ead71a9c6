/*
 * Small serializable customer record whose equality and hash use only customerId, so sets and list
 * lookups treat records with the same id as one.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * 短信收信人选择用的客户简要信息，按 customerId 判等。
 */
public class CustomerSimpleBean implements Serializable {
    private String customerName;
    private String customerId;
    private String account;
    private String screenName;

    public CustomerSimpleBean(String customerName, String customerId, String account, String screenName) {
        this.customerName = customerName;
        this.customerId = customerId;
        this.account = account;
        this.screenName = screenName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf keeps a null own id from throwing; the other record's id is compared as
        // it is, so a null id there never matches.
        return o instanceof CustomerSimpleBean && String.valueOf(customerId).equals(((CustomerSimpleBean) o).customerId);
    }

    @Override
    public int hashCode() {
        return String.valueOf(customerId).hashCode();
    }
}
