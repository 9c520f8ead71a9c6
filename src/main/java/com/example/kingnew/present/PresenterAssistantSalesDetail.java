/*
 * Presenter contract with two requests, the sales list and one document's items. Each takes a
 * caller-built parameter map, and a BaseView is supplied through setView.
 */
package com.example.kingnew.present;

import com.example.kingnew.network.BaseView;

import java.util.Map;

/** 店员销售明细与单据详情 */
public interface PresenterAssistantSalesDetail {
    void onCreate();

    void setView(BaseView view);

    void requestSalesDetailData(Map<String, Object> params);

    void requestSalesDetailItemData(Map<String, Object> params);

    void pause();

    void resume();

    void onDestroy();
}
