/*
 * Runs the forgotten-password flow for a ResetPasswordView. The inherited SmsCodePresenter
 * requests send and check the SMS code, and the four hook overrides pass each outcome to the view.
 * onResetPassword then posts the new password. setView must be called before any reply arrives,
 * because every callback here calls a method on view.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterResetPassword;
import com.example.kingnew.view.ResetPasswordView;

import java.util.HashMap;
import java.util.Map;

/** Forgotten password: SMS code (type "1"), code check, then the new password. */
public class ResetPasswordPresenter extends SmsCodePresenter implements PresenterResetPassword {
    private ResetPasswordView view;

    public ResetPasswordPresenter(Context context) {
        super(context);
    }

    @Override
    public void setView(ResetPasswordView view) {
        this.view = view;
    }

    @Override
    void codeSent() {
        view.onVerificationCodeSent();
    }

    @Override
    void codeFailed(String msg) {
        view.onVerificationCodeFailed(msg);
    }

    @Override
    void codeChecked() {
        view.onCheckVerifyCodeSuccess();
    }

    @Override
    void checkFailed(String msg) {
        view.onCheckVerifyCodeFailed(msg);
    }

    @Override
    public void onResetPassword(String newPassword, String verifyCode, String phone) {
        Map<String, Object> map = new HashMap<>();
        // The phone number is sent as the account's screenName, and the verification code is sent
        // again with the new password.
        map.put("screenName", phone);
        map.put("password", newPassword);
        map.put("verifyCode", verifyCode);
        // On success the response body is ignored and the view is only notified; on failure the
        // view gets the message that ApiReply reports.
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
