/*
 * Presenter contract with lifecycle hooks and a BaseView, whose one action takes the userId of the
 * assistant to remove.
 */
package com.example.kingnew.present;

import com.example.kingnew.network.BaseView;

/** 删除店员 */
public interface PresenterAssistantInfo {
    void onCreate();

    void setView(BaseView view);

    void deleteAssistant(String userId);

    void pause();

    void resume();

    void onDestroy();
}
