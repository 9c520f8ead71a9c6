package com.example.kingnew.present;

import com.example.kingnew.view.ResetPasswordView;

/** Forgotten password: SMS code, code check, new password. */
public interface PresenterResetPassword {
    void setView(ResetPasswordView view);

    void onRequestVerificationCode(String type, String phone);

    void onCheckVerifyCode(String phone, String code);

    void onResetPassword(String newPassword, String verifyCode, String phone);
}
