/*
 * Screen callbacks for deleting a shop assistant: loading state, messages and the delete success.
 */
package com.example.kingnew.view;

import com.example.kingnew.network.BaseView;

/** 店员信息页：删除店员 */
public interface AssistantInfoView extends BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void onDeleteSuccess();
}
