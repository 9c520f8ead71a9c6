/*
 * Callbacks for an assistant's sales returns: a loading indicator, messages and the list of return
 * records.
 */
package com.example.kingnew.view;

import com.example.kingnew.javabean.AssistantOrderReturnBean;
import com.example.kingnew.network.BaseView;

import java.util.List;

/** 店员销售退货 */
public interface AssistantSalesReturnView extends BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showReturns(List<AssistantOrderReturnBean> returns);
}
