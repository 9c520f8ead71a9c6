/*
 * Presenter contract for loading an assistant's sales totals from a caller-built parameter map,
 * with lifecycle hooks and a BaseView.
 */
package com.example.kingnew.present;

import com.example.kingnew.network.BaseView;

import java.util.Map;

/** 店员销售统计 */
public interface PresenterAssistantSalesTotal {
    void onCreate();

    void setView(BaseView view);

    void requestSalesTotalData(Map<String, Object> params);

    void pause();

    void resume();

    void onDestroy();
}
