/*
 * Callbacks a customer-list presenter uses: a Context, plus list loading, status changes, adding a
 * scattered customer, paging and loading a single customer. Only getContext and the two list
 * callbacks must be implemented. The default methods do nothing, so a screen that ignores an event
 * need not override them.
 */
package com.example.kingnew.view;

import android.content.Context;

import com.example.kingnew.javabean.CustomerListBean;

import java.util.List;

/**
 * 客户列表的 View 接口。只有部分实现者用到的回调为空的 default 方法。
 */
public interface CustomerListView {
    Context getContext();

    void onGetCustomerListSuccess(List<CustomerListBean> list);

    void onGetCustomerListFailed(String error);

    default void onModifyStatusSuccess(List<CustomerListBean> list, int status, int itemIndex) {
    }

    default void onModifyStatusFailed(String error) {
    }

    default void onAddScatteredCustomerSuccess(CustomerListBean newCustomer) {
    }

    default void onAddScatteredCustomerFailed(String error) {
    }

    default void onCustomerError(String msg) {
    }

    default void onGetCustomerListPage(List<CustomerListBean> list, int state, int dataCount) {
    }

    default void onCustomerLoaded(CustomerListBean customer) {
    }
}
