/*
 * Base class for SMS verification. onRequestVerificationCode and onCheckVerifyCode post the phone
 * number to the verifysmscode service, and each reply goes to one of four abstract hooks that
 * subclasses implement to notify their own view. The type argument is passed to the server
 * unchanged; the caller chooses it.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.request.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/** The SMS-code steps that registration and the password reset share: send a code, then check it. */
abstract class SmsCodePresenter {
    /**
     * Kept for subclasses, which build their own ApiReply instances with it.
     */
    final Context context;

    SmsCodePresenter(Context context) {
        this.context = context;
    }

    abstract void codeSent();

    abstract void codeFailed(String msg);

    abstract void codeChecked();

    abstract void checkFailed(String msg);

    public void onRequestVerificationCode(String type, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("number", phone);
        map.put("type", type);
        // Nothing is stored between the send and check requests, so onCheckVerifyCode takes the
        // phone number again rather than reusing this one.
        ApiRequest.send("verifysmscode", "add-verify-sms-code", map, new ApiReply(context, "获取验证码失败") {
            @Override
            void ok(String response) {
                codeSent();
            }

            @Override
            void fail(String msg) {
                codeFailed(msg);
            }
        });
    }

    public void onCheckVerifyCode(String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("number", phone);
        map.put("verifyCode", code);
        ApiRequest.send("verifysmscode", "check-verify-sms-code", map, new ApiReply(context, "验证失败") {
            @Override
            void ok(String response) {
                codeChecked();
            }

            @Override
            void fail(String msg) {
                checkFailed(msg);
            }
        });
    }
}
