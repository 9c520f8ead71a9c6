/*
 * Wraps the server's send-sms call and a confirm dialog. showConfirmDialog warns that the store's
 * SMS count will be charged and reports the user's choice through SmsConfirmListener. send posts
 * the store, mode, template, customer ids and content, then turns the reply into SmsSendListener
 * calls. canSendDirectly lets callers decide whether to skip the dialog.
 */
package com.example.kingnew.other.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.kingnew.exception.ApiException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 给客户发短信（服务器按客户 id 发送，从店铺的短信条数里扣）
 */
public class SmsSender {

    /**
     * Receives the choice made in showConfirmDialog.
     */
    public interface SmsConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Both the reply path and the error path call onFinish first and then an outcome method, so
     * callers can close progress UI in onFinish.
     */
    public interface SmsSendListener {
        void onFinish();

        void onSuccess(String response);

        void onInsufficientBalance(String response);

        void onFailure(String msg);
    }

    /** smsConfig 为 "1"：发送前不再确认 */
    public static boolean canSendDirectly(String smsConfig) {
        // Calling equals on the constant means a null smsConfig returns false instead of throwing.
        return "1".equals(smsConfig);
    }

    public static void showConfirmDialog(Context context, final SmsConfirmListener listener) {
        // The dialog is not cancelable, so back or outside taps do not dismiss it. It closes only
        // through one of its two buttons, each of which calls its listener method.
        new AlertDialog.Builder(context).setMessage("短信将从短信条数中扣除，确定发送吗？").setCancelable(false)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).show();
    }

    /**
     * mode、templateType（6 收款，3 退款）原样交给服务器；服务器返回 {"sent": 条数, "quantity": 剩余}，
     * 条数不够时 {"insufficient": true, "quantity": 剩余}
     */
    public static void send(int mode, int templateType, final Context context, List<String> customerIds,
                            String smsConfig, String message, final SmsSendListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", UserSession.storeId);
        map.put("mode", mode);
        map.put("templateType", templateType);
        // The ids go as a JSONArray built from the list, keeping their order.
        map.put("customerIds", new JSONArray(customerIds));
        map.put("content", message);
        ApiRequest.send("sms", "send-sms", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                listener.onFinish();
                try {
                    // Anything thrown by checkResponse or by the JSON parse below is turned into
                    // onFailure.
                    ApiException.checkResponse(response, context);
                    // optBoolean gives false when the key is absent, so {"sent":3,"quantity":97}
                    // goes to onSuccess and {"insufficient":true,"quantity":0} goes to
                    // onInsufficientBalance. Both receive the raw response.
                    if (new JSONObject(response).optBoolean("insufficient")) listener.onInsufficientBalance(response);
                    else listener.onSuccess(response);
                } catch (Exception e) {
                    // The catch also covers an exception thrown by the listener's own onSuccess or
                    // onInsufficientBalance.
                    listener.onFailure(ToastUtils.errorMessage(e.getMessage(), context, "发送失败"));
                }
            }

            @Override
            public void onError(String error) {
                listener.onFinish();
                listener.onFailure(ToastUtils.errorMessage(error, context, "发送失败"));
            }
        });
    }
}
