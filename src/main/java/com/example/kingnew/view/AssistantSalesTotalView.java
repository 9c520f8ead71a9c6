/*
 * Callbacks for an assistant's sales totals: loading state, messages and one summary bean.
 */
package com.example.kingnew.view;

import com.example.kingnew.javabean.AssistantGoodsOutInfoBean;
import com.example.kingnew.network.BaseView;

/** 店员销售统计 */
public interface AssistantSalesTotalView extends BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showTotal(AssistantGoodsOutInfoBean info);
}
