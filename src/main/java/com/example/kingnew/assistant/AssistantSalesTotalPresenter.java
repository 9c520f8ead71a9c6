/*
 * Fetches a summary of goods sold for a user and passes it to an AssistantSalesTotalView as one
 * AssistantGoodsOutInfoBean. requestSalesTotalData shows loading, forwards the caller's params
 * unchanged, and hides loading in each callback before reporting. Unlike the list presenters, it
 * shows a failure message for an empty body or a null parse result instead of staying silent. The
 * view must be bound with setView or bindSalesTotalView first.
 */
package com.example.kingnew.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.view.AssistantSalesTotalView;
import com.example.kingnew.javabean.AssistantGoodsOutInfoBean;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.BaseView;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.present.PresenterAssistantSalesTotal;
import com.example.kingnew.util.AppHelper;
import com.example.kingnew.util.CustomerJsonUtils;
import com.example.kingnew.util.ToastUtils;

import java.util.Map;

/**
 * 功能描述：销售统计数据请求业务逻辑
 **/
public class AssistantSalesTotalPresenter implements PresenterAssistantSalesTotal {

    private AssistantSalesTotalView view;

    private final ApiClient apiClient;

    private final AppHelper helper;

    private Context context;

    @Override
    public void setView(BaseView view) {
        // Unchecked cast; a BaseView of any other type throws ClassCastException.
        bindSalesTotalView((AssistantSalesTotalView) view);
    }

    public AssistantSalesTotalPresenter(ApiClient apiClient, AppHelper helper, Context context) {
        this.apiClient = apiClient;
        this.helper = helper;
        this.context=context;
    }

    @Override
    public void onCreate() {

    }

    public void bindSalesTotalView(AssistantSalesTotalView view) {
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
    public void requestSalesTotalData(Map<String, Object> params) {
        view.showLoading();
        ApiRequest.send("goodsstocktake", "get-goods-out-info-by-user-id", params,new CommonOkhttpReqListener() {

            @Override
            public void onError(String error) {

                view.hideLoading();
                view.showMessage(ToastUtils.errorMessage(error, context, "获取销售数据失败"));
            }

            @Override
            public void onSuccess(String response) {
                // Loading is hidden before any check, so failures below do not leave the spinner
                // showing.
                view.hideLoading();
                try {
                    if(!TextUtils.isEmpty(response)){
                        ApiException.checkResponse(response, context);
                        // The body is parsed as a single object, not a list; a null result is
                        // treated as a failure.
                        AssistantGoodsOutInfoBean info = CustomerJsonUtils.fromJson(response, AssistantGoodsOutInfoBean.class);
                        if (info != null) {
                            view.showTotal(info);
                        } else
                            view.showMessage("获取销售数据失败");
                    }else{
                        // An empty response counts as a failure and shows the fallback text.
                        view.showMessage("获取销售数据失败");
                    }
                } catch (ApiException ex) {
                    // A checkResponse failure shows the server's message directly.
                    view.showMessage(ex.getMessage());
                } catch (Exception ex) {
                    // Other exceptions pass their text and the fallback to ToastUtils.errorMessage
                    // to build the shown message.
                    view.showMessage(ToastUtils.errorMessage(ex.getMessage(), context, "获取销售数据失败"));
                    ex.printStackTrace();
                }
            }
        }, false);
    }
}
