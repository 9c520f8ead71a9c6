/*
 * Presenter contract for loading assistant sales returns from a caller-built parameter map, with
 * lifecycle hooks and a BaseView.
 */
package com.example.kingnew.present;

import com.example.kingnew.network.BaseView;

import java.util.Map;

/** 店员销售退货 */
public interface PresenterAssistantSalesReturn {
    void onCreate();

    void setView(BaseView view);

    void requestSalesReturnData(Map<String, Object> params);

    void pause();

    void resume();

    void onDestroy();
}
