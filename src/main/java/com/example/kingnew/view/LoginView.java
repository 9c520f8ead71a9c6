package com.example.kingnew.view;

import com.example.kingnew.network.BaseView;

/** Callbacks of the login presenter (company id, then login). */
public interface LoginView extends BaseView {
    void onRequestCompanyIdSuccess();

    /** The company-id request failed. */
    void onRefreshFailed(String msg);

    void onLoginSuccess();

    void onLoginFailed(String msg);
}
