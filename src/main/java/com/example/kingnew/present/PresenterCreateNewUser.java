/*
 * Every step takes the phone number. onRequestCreate takes the verification code again, along with
 * password and referral code. setView supplies the RegisterView.
 */
package com.example.kingnew.present;

import com.example.kingnew.view.RegisterView;

/** Registration: SMS code, code check, create the account. */
public interface PresenterCreateNewUser {
    void setView(RegisterView view);

    void onRequestVerificationCode(String type, String phone);

    void onCheckVerifyCode(String phone, String code);

    void onRequestCreate(String password, String verifyCode, String phone, String referralCode);
}
