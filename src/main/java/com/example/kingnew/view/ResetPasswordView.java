/*
 * Callbacks for resetting a password: a Context, a general error, and success and failure for
 * sending the code, checking it and saving the new password.
 */
package com.example.kingnew.view;

import android.content.Context;

public interface ResetPasswordView {
    Context getContext();

    void onError(String msg);

    void onVerificationCodeSent();

    void onVerificationCodeFailed(String msg);

    void onCheckVerifyCodeSuccess();

    void onCheckVerifyCodeFailed(String msg);

    void onResetPasswordSuccess();

    void onResetPasswordFailed(String msg);
}
