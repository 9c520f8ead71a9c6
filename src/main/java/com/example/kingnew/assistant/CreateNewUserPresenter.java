package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.view.RegisterView;

import java.util.HashMap;
import java.util.Map;

/** Registration: SMS code (type "0"), code check, then the new account. */
public class CreateNewUserPresenter implements PresenterCreateNewUser {
    private final Context context;
    private RegisterView view;

    public CreateNewUserPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(RegisterView view) {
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
                view.toastMessageToRequestCodeWithSuc();
            }

            @Override
            void fail(String msg) {
                view.toastMessageToEditWithErr(msg);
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
                view.toastMessageToPasswordValidWithSuc();
            }

            @Override
            void fail(String msg) {
                view.toastMessageToPasswordValidWithErr(msg);
            }
        });
    }

    @Override
    public void onRequestCreate(String password, String verifyCode, String phone, String referralCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("screenName", phone);
        map.put("password", password);
        map.put("verifyCode", verifyCode);
        map.put("referralCode", referralCode);
        ApiRequest.send("user", "add-user", map, new ApiReply(context, "注册失败") {
            @Override
            void ok(String response) {
                view.toastMessageToEditWithSuc();
            }

            @Override
            void fail(String msg) {
                view.toastMessageToAddWithErr(msg);
            }
        });
    }
}
