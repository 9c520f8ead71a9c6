/*
 * Sends the customer requests for the current store (UserSession.storeId) and reports each result
 * to the CustomerListView: loading the list, adding a scattered customer and toggling one
 * customer's status. Parsing happens inside ok, so a missing field or bad JSON there ends in the
 * matching failure callback through ApiReply.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterCustomerList;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.view.CustomerListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户列表业务请求：获取门店客户、新增零散客户、修改客户状态（1 启用，0 停用）。
 */
public class CustomerListPresenterImpl implements PresenterCustomerList {

    private Context context;
    private CustomerListView view;

    public CustomerListPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setView(CustomerListView view) {
        this.view = view;
    }

    @Override
    public void onGetCustomerList() {
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", UserSession.storeId);
        ApiRequest.send("customer", "get-store-customers", param, new ApiReply(context, "获取客户列表失败") {
            @Override
            void ok(String response) throws Exception {
                // Only the customers array is parsed. A reply without it throws, so the view gets
                // onGetCustomerListFailed.
                String customers = new JSONObject(response).getJSONArray("customers").toString();
                List<CustomerListBean> list = new Gson().fromJson(customers,
                        new TypeToken<List<CustomerListBean>>() {
                        }.getType());
                view.onGetCustomerListSuccess(list);
            }

            @Override
            void fail(String msg) {
                view.onGetCustomerListFailed(msg);
            }
        });
    }

    @Override
    public void onAddNewScatteredCustomer() {
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", UserSession.storeId);
        ApiRequest.send("customer", "add-scattered-customer", param, new ApiReply(context, "新增零散客户失败") {
            @Override
            void ok(String response) {
                // The whole reply is read as the new customer.
                view.onAddScatteredCustomerSuccess(new Gson().fromJson(response, CustomerListBean.class));
            }

            @Override
            void fail(String msg) {
                view.onAddScatteredCustomerFailed(msg);
            }
        });
    }

    @Override
    public void onModifyStatus(final List<CustomerListBean> list, final int position) {
        // Toggles the status: a customer with 1 is sent 0, and anything else is sent 1. For
        // example, status 0 sends 1 with the fallback text 启用失败.
        final int status = list.get(position).getStatus() == 1 ? 0 : 1;
        Map<String, Object> param = new HashMap<>();
        param.put("customerId", list.get(position).getCustomerId());
        param.put("status", status);
        ApiRequest.send("customer", "update-customer-status", param, new ApiReply(context, status == 0 ? "停用失败" : "启用失败") {
            @Override
            void ok(String response) {
                // The list itself is not changed here; the view gets the same list and position
                // together with the new status to apply.
                view.onModifyStatusSuccess(list, status, position);
            }

            @Override
            void fail(String msg) {
                view.onModifyStatusFailed(msg);
            }
        });
    }
}
