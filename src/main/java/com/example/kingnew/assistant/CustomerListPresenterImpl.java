package com.example.kingnew.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.exception.ApiException;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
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
        ApiRequest.send("customer", "get-store-customers", param, new CommonOkhttpReqListener() {
            @Override
            public void onError(String error) {
                view.onGetCustomerListFailed(message(error, "获取客户列表失败"));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, context);
                    String customers = new JSONObject(response).getJSONArray("customers").toString();
                    List<CustomerListBean> list = new Gson().fromJson(customers,
                            new TypeToken<List<CustomerListBean>>() {
                            }.getType());
                    view.onGetCustomerListSuccess(list);
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onAddNewScatteredCustomer() {
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", UserSession.storeId);
        ApiRequest.send("customer", "add-scattered-customer", param, new CommonOkhttpReqListener() {
            @Override
            public void onError(String error) {
                view.onAddScatteredCustomerFailed(message(error, "新增零散客户失败"));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, context);
                    view.onAddScatteredCustomerSuccess(new Gson().fromJson(response, CustomerListBean.class));
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onModifyStatus(final List<CustomerListBean> list, final int position) {
        final int status = list.get(position).getStatus() == 1 ? 0 : 1;
        Map<String, Object> param = new HashMap<>();
        param.put("customerId", list.get(position).getCustomerId());
        param.put("status", status);
        ApiRequest.send("customer", "update-customer-status", param, new CommonOkhttpReqListener() {
            @Override
            public void onError(String error) {
                view.onModifyStatusFailed(message(error, status == 0 ? "停用失败" : "启用失败"));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, context);
                    view.onModifyStatusSuccess(list, status, position);
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }
        });
    }

    private static String message(String error, String fallback) {
        return TextUtils.isEmpty(error) ? fallback : error;
    }
}
