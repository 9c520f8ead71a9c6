/*
 * Contract for the home screen. Only onShowShare takes a Context, only onCreateNewStore takes an
 * argument besides it, and setView supplies the MainView.
 */
package com.example.kingnew.present;

import android.content.Context;

import com.example.kingnew.view.MainView;

/**
 * 首页业务：创建店铺、VIP 状态、短信条数、分享体验账号
 */
public interface PresenterMain {
    void setView(MainView view);

    void onCreateNewStore(String storeName);

    void onGetVipStatus();

    void onGetSMSQuantity();

    void onShowShare(Context context);
}
