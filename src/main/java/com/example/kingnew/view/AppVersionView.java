package com.example.kingnew.view;

/**
 * 版本检查的回调
 */
public interface AppVersionView {
    /** 检查完成；有新版本时 UserSession.updateVersionInfo 不为 null */
    void onVersionChecked();

    void onVersionError(String msg);

    void onDownloadFinished(String versionMsg);
}
