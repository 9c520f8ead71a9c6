/*
 * Callbacks for an assistant's sales list: loading state, messages, the detail rows, and one
 * document's detail as the server's raw JSON text.
 */
package com.example.kingnew.view;

import com.example.kingnew.javabean.SalesDetailBean;
import com.example.kingnew.network.BaseView;

import java.util.List;

/** 店员销售明细 */
public interface AssistantSalesDetailView extends BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showSalesDetails(List<SalesDetailBean> details);

    /** 一张单据的详情，服务器原文 */
    void showItemDetail(String json);
}
