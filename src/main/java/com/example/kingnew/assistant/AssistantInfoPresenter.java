/*
 * Removes a user from the current store on the server and reports the outcome to a bound
 * AssistantInfoView. A view must be bound through setView or bindAssistantInfoView before
 * deleteAssistant runs, since every branch calls it. deleteAssistant reads UserSession.userId and
 * UserSession.storeId. It refuses to send when the target is the session's own user; otherwise it
 * sends unset-store-user and maps the callback into showMessage, hideLoading and onDeleteSuccess.
 * The lifecycle hooks do nothing.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.view.AssistantInfoView;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.BaseView;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.present.PresenterAssistantInfo;
import com.example.kingnew.util.AppHelper;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：删除店员业务请求处理
 **/
public class AssistantInfoPresenter implements PresenterAssistantInfo {

    private AssistantInfoView view;

    private final ApiClient apiClient;

    private final AppHelper helper;

    private Context context;


    public AssistantInfoPresenter(ApiClient apiClient, AppHelper helper, Context context) {
        this.apiClient = apiClient;
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void setView(BaseView view) {
        // Casts without a check, so any BaseView that is not an AssistantInfoView throws
        // ClassCastException here.
        bindAssistantInfoView((AssistantInfoView) view);
    }

    public void bindAssistantInfoView(AssistantInfoView view) {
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
    public void deleteAssistant(String userId) {
        //如果是店主，不能删除
        if (userId.equals(UserSession.userId)) {
            view.showMessage("不能删除店主");
        } else {
            // Loading is shown only on the request branch, so each callback path below must call
            // hideLoading.
            view.showLoading();
            Map<String, Object> param = new HashMap<>();
            param.put("storeId", UserSession.storeId);
            param.put("userId", userId);

            ApiRequest.send("user", "unset-store-user", param, new CommonOkhttpReqListener() {
                @Override
                public void onError(String error) {
                    view.showMessage(ToastUtils.errorMessage(error, context, "删除失败"));
                    view.hideLoading();
                }

                @Override
                public void onSuccess(String response) {
                    try {
                            ApiException.checkResponse(response, context);
                            // Once checkResponse has passed, success is judged by whether the raw
                            // text contains storeId; any other body is routed to onError.
                            if (response.contains("storeId")) {
                                view.showMessage("删除成功");
                                view.hideLoading();
                                view.onDeleteSuccess();
                            } else {
                                // Reusing onError keeps a single failure path that both shows the
                                // message and hides loading.
                                onError("删除失败");
                            }
                        } catch (ApiException ex) {
                                // An ApiException shows its own message rather than the generic
                                // fallback used for other exceptions.
                                view.showMessage(ex.getMessage());
                                view.hideLoading();
                        } catch (Exception e) {
                                view.showMessage(ToastUtils.errorMessage(e.getMessage(), context, "删除失败"));
                                view.hideLoading();
                        }
                }
            }, false);
        }
    }
}
