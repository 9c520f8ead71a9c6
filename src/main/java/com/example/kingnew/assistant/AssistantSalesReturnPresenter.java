/*
 * Loads a user's sales-return orders and shows them in an AssistantSalesReturnView.
 * requestSalesReturnData shows loading, forwards the caller's params unchanged to the return-order
 * endpoint, and hides loading in either callback before reporting. A non-empty successful body is
 * checked, parsed by Gson into AssistantOrderReturnBean objects and passed to showReturns. The
 * view must be bound with setView or bindSalesReturnView before a request.
 */
package com.example.kingnew.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.view.AssistantSalesReturnView;
import com.example.kingnew.javabean.AssistantOrderReturnBean;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.BaseView;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.present.PresenterAssistantSalesReturn;
import com.example.kingnew.util.AppHelper;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：销售退货业务接口数据请求
 **/
public class AssistantSalesReturnPresenter implements PresenterAssistantSalesReturn {

    private AssistantSalesReturnView view;

    private final ApiClient apiClient;

    private final AppHelper helper;

    private Context context;

    @Override
    public void setView(BaseView view) {
        // Unchecked cast; a BaseView of any other type throws ClassCastException.
        bindSalesReturnView((AssistantSalesReturnView) view);
    }

    public AssistantSalesReturnPresenter(ApiClient apiClient, AppHelper helper, Context context) {
        this.apiClient = apiClient;
        this.helper = helper;
        this.context=context;
    }

    @Override
    public void onCreate() {

    }

    public void bindSalesReturnView(AssistantSalesReturnView view) {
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
    public void requestSalesReturnData(Map<String, Object> params) {
        view.showLoading();
        //发送销售退货请求
        ApiRequest.send("goodsoutorderreturn", "get-goods-out-order-return-by-user-id", params, new CommonOkhttpReqListener() {

            @Override
            public void onError(String error) {

                view.hideLoading();
                view.showMessage(ToastUtils.errorMessage(error, context, "获取退货数据失败"));
            }

            @Override
            public void onSuccess(String response) {

                // Loading is hidden first, so every later branch, including the catches, leaves
                // the spinner off.
                view.hideLoading();
                try {
                    // An empty body shows nothing at all: no list and no message.
                    if(!TextUtils.isEmpty(response)){
                        ApiException.checkResponse(response, context);
                        Gson gson = new Gson();
                        // A body that is not a JSON array throws and reaches the generic catch
                        // with the fallback text.
                        List<AssistantOrderReturnBean> temp = gson.fromJson(response, new TypeToken<List<AssistantOrderReturnBean>>() {
                        }.getType());

                        // A null or empty result is replaced with a new empty list, so showReturns
                        // never receives null.
                        if (CollectionUtils.isEmpty(temp))
                            temp = new ArrayList<>();
                        view.showReturns(temp);
                    }
                } catch (ApiException ex) {
                    // An ApiException from checkResponse shows its own message instead of the
                    // fallback text.
                    view.showMessage(ex.getMessage());
                } catch (Exception ex) {
                    view.showMessage(ToastUtils.errorMessage(ex.getMessage(), context, "获取退货数据失败"));
                    ex.printStackTrace();
                }
            }
        }, false);

    }
}
