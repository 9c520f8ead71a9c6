/*
 * Home-screen callbacks from PresenterMain: a Context, plus success and failure for creating a
 * store, reading the VIP status and reading the SMS quantity.
 */
package com.example.kingnew.view;

import android.content.Context;

/**
 * 首页的 View 接口（PresenterMain 的回调）
 */
public interface MainView {
    Context getContext();

    void onCreateStoreSuccess();

    void onCreateStoreFailed(String errMsg);

    void onGetVipStatusSuccess();

    void onGetVipStatusFailed(String msg);

    void onGetSMSQuantitySuccess(String quantity);

    void onGetSMSQuantityFailed(String msg);
}
