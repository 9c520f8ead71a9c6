/*
 * Contract for fetching the app version; setView supplies the AppVersionView.
 */
package com.example.kingnew.present;

import com.example.kingnew.view.AppVersionView;

/**
 * 版本检查
 */
public interface PresenterSplash {
    void setView(AppVersionView view);

    void onGetAppversion();
}
