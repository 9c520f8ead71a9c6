/*
 * onModifyStatus receives the current list and the index of the customer it acts on. setView
 * supplies the CustomerListView that implementations work with.
 */
package com.example.kingnew.present;

import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.view.CustomerListView;

import java.util.List;

/**
 * 客户列表 Presenter：加载客户、新增零散客户、停用/启用客户。
 */
public interface PresenterCustomerList {
    void setView(CustomerListView view);

    void onGetCustomerList();

    void onAddNewScatteredCustomer();

    void onModifyStatus(List<CustomerListBean> list, int position);
}
