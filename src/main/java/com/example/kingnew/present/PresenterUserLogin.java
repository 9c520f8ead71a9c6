package com.example.kingnew.present;

import com.example.kingnew.network.BaseView;

/** Login: company id first, then the login itself. */
public interface PresenterUserLogin {
    void onCreate();

    void setView(BaseView view);

    void onRequestCompanyID();

    void onRequestLogin(boolean isAutoLogin);

    void pause();

    void resume();

    void onDestroy();
}
