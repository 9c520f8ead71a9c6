/*
 * Handles registration. The SmsCodePresenter hooks overridden here only pass the code-step
 * outcomes on to the RegisterView, and onRequestCreate sends the new account to the server.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.view.RegisterView;

import java.util.HashMap;
import java.util.Map;

/** Registration: SMS code (type "0"), code check, then the new account. */
public class CreateNewUserPresenter extends SmsCodePresenter implements PresenterCreateNewUser {
    private RegisterView view;

    public CreateNewUserPresenter(Context context) {
        super(context);
    }

    /**
     * Must run before any reply arrives, since every hook and both callbacks call view.
     */
    @Override
    public void setView(RegisterView view) {
        this.view = view;
    }

    @Override
    void codeSent() {
        view.toastMessageToRequestCodeWithSuc();
    }

    @Override
    void codeFailed(String msg) {
        view.toastMessageToEditWithErr(msg);
    }

    @Override
    void codeChecked() {
        view.toastMessageToPasswordValidWithSuc();
    }

    @Override
    void checkFailed(String msg) {
        view.toastMessageToPasswordValidWithErr(msg);
    }

    @Override
    public void onRequestCreate(String password, String verifyCode, String phone, String referralCode) {
        Map<String, Object> map = new HashMap<>();
        // The phone number is sent as screenName; the password, verification code and referral
        // code go as given.
        map.put("screenName", phone);
        map.put("password", password);
        map.put("verifyCode", verifyCode);
        map.put("referralCode", referralCode);
        ApiRequest.send("user", "add-user", map, new ApiReply(context, "注册失败") {
            @Override
            void ok(String response) {
                // Success reports through toastMessageToEditWithSuc, and failure through
                // toastMessageToAddWithErr with the server's message or the 注册失败 fallback.
                view.toastMessageToEditWithSuc();
            }

            @Override
            void fail(String msg) {
                view.toastMessageToAddWithErr(msg);
            }
        });
    }
}
