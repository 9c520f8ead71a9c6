/*
 * Loads sales records for an AssistantSalesDetailView. A list request parses a JSON array into
 * SalesDetailBean objects, and an item request passes one order's raw JSON to the view. Both
 * follow the same order: showLoading, send the request, call hideLoading at the start of either
 * callback, then check the body and hand data or a message to the view. A view must be bound with
 * setView or bindSalesDetailView before either request.
 */
package com.example.kingnew.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.view.AssistantSalesDetailView;
import com.example.kingnew.javabean.SalesDetailBean;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.BaseView;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.present.PresenterAssistantSalesDetail;
import com.example.kingnew.util.AppHelper;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：销售明细请求逻辑接口处理
 **/
public class AssistantSalesDetailPresenter implements PresenterAssistantSalesDetail {

    private AssistantSalesDetailView view;

    private final ApiClient apiClient;

    private final AppHelper helper;

    private Context context;

    @Override
    public void setView(BaseView view) {
        // Unchecked cast; a BaseView of any other type throws ClassCastException.
        bindSalesDetailView((AssistantSalesDetailView) view);
    }

    public AssistantSalesDetailPresenter(ApiClient apiClient, AppHelper helper, Context context) {
        this.apiClient = apiClient;
        this.helper = helper;
        this.context=context;
    }

    @Override
    public void onCreate() {

    }

    public void bindSalesDetailView(AssistantSalesDetailView view) {
        this.view = view;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestSalesDetailData(Map<String, Object> params) {

        view.showLoading();
        //发送获取销售明细接口请求
        ApiRequest.send("goodsoutorder", "get-out-orders-by-g_-c_-u_-t_-s", params, new CommonOkhttpReqListener() {

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.showMessage(ToastUtils.errorMessage(error, context, "获取销售详情数据失败"));
            }

            @Override
            public void onSuccess(String response) {
                // Loading is hidden before parsing, so the spinner is dismissed even when the body
                // is rejected below.
                view.hideLoading();
                try {
                    // An empty body becomes an ApiException, so it reaches the same message path
                    // as server errors.
                    if (TextUtils.isEmpty(response)) {
                        throw new ApiException("获取销售详情数据失败");
                    }
                    ApiException.checkResponse(response, context);
                    Gson gson = new Gson();
                    List<SalesDetailBean> details = new ArrayList<>();
                    // Gson expects a JSON array here; an object or malformed text throws and falls
                    // to the generic catch.
                    List<SalesDetailBean> temp = gson.fromJson(response, new TypeToken<List<SalesDetailBean>>() {
                    }.getType());
                    // A null or empty parsed list leaves details empty, so the view always
                    // receives a non-null list, for example zero items for a body of [].
                    if (!CollectionUtils.isEmpty(temp)) {
                        for (SalesDetailBean d : temp) {

                            details.add(d);
                        }
                    }

                    view.showSalesDetails(details);
                } catch (ApiException ex) {
                    view.showMessage(ex.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.showMessage(ToastUtils.errorMessage(ex.getMessage(), context, "获取销售详情数据失败"));
                }
            }
        }, false);
    }

    @Override
    public void requestSalesDetailItemData(Map<String, Object> params) {
        // This request uses the four-argument send, while the list request passes false as a fifth
        // argument.
        view.showLoading();
        //发送获取销售明细的 item detail的请求
        ApiRequest.send("goodsoutorder", "get-out-orders-by-order-id", params, new CommonOkhttpReqListener() {

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.showMessage(ToastUtils.errorMessage(error, context, "获取销售详情数据失败"));
            }

            @Override
            public void onSuccess(String response) {
                view.hideLoading();
                try {
                    // An empty body here ends after hideLoading, with no message and no
                    // showItemDetail call.
                    if (!TextUtils.isEmpty(response)) {
                        ApiException.checkResponse(response, context);
                        // The string is forwarded unparsed; decoding it is left to the view.
                        view.showItemDetail(response);
                    }
                } catch (ApiException ex) {
                    view.showMessage(ex.getMessage());
                    ex.printStackTrace();
                } catch (Exception ex) {
                    view.showMessage(ToastUtils.errorMessage(ex.getMessage(), context, "获取销售详情数据失败"));
                    ex.printStackTrace();
                }
            }
        });
    }
}
