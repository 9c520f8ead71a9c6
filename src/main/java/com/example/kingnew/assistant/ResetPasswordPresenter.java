package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterResetPassword;
import com.example.kingnew.view.ResetPasswordView;

import java.util.HashMap;
import java.util.Map;

/** Forgotten password: SMS code (type "1"), code check, then the new password. */
public class ResetPasswordPresenter implements PresenterResetPassword {
    private final Context context;
    private ResetPasswordView view;

    public ResetPasswordPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(ResetPasswordView view) {
        this.view = view;
    }

    @Override
    public void onRequestVerificationCode(String type, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("number", phone);
        map.put("type", type);
        ApiRequest.send("verifysmscode", "add-verify-sms-code", map, new ApiReply(context, "获取验证码失败") {
            @Override
            void ok(String response) {
                view.onVerificationCodeSent();
            }

            @Override
            void fail(String msg) {
                view.onVerificationCodeFailed(msg);
            }
        });
    }

    @Override
    public void onCheckVerifyCode(String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("number", phone);
        map.put("verifyCode", code);
        ApiRequest.send("verifysmscode", "check-verify-sms-code", map, new ApiReply(context, "验证失败") {
            @Override
            void ok(String response) {
                view.onCheckVerifyCodeSuccess();
            }

            @Override
            void fail(String msg) {
                view.onCheckVerifyCodeFailed(msg);
            }
        });
    }

    @Override
    public void onResetPassword(String newPassword, String verifyCode, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("screenName", phone);
        map.put("password", newPassword);
        map.put("verifyCode", verifyCode);
        ApiRequest.send("user", "reset-password", map, new ApiReply(context, "重置失败") {
            @Override
            void ok(String response) {
                view.onResetPasswordSuccess();
            }

            @Override
            void fail(String msg) {
                view.onResetPasswordFailed(msg);
            }
        });
    }
}
