/*
 * Asks the server for the latest android version, records in UserSession.updateVersionInfo whether
 * it is newer than the installed one, then tells the view. setView must come first, since both
 * callbacks use view.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterSplash;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.view.AppVersionView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查：服务器的 versionCode 大于本机时 UserSession.updateVersionInfo 为服务器返回的版本信息，否则为 null
 */
public class AppVersionPresenter implements PresenterSplash {
    private final Context context;
    private AppVersionView view;

    public AppVersionPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(AppVersionView view) {
        this.view = view;
    }

    @Override
    public void onGetAppversion() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "android");
        ApiRequest.send("appversion", "get-latest-version", map, new ApiReply(context, "检查版本失败") {
            @Override
            void ok(String response) throws Exception {
                JSONObject info = new JSONObject(response);
                int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // Only a strictly greater version counts: server 12 against installed 11 stores
                // the reply, while 11 against 11 stores null. A missing versionCode throws, which
                // ApiReply turns into onVersionError.
                UserSession.updateVersionInfo = info.getInt("versionCode") > current ? info : null;
                view.onVersionChecked();
            }

            @Override
            void fail(String msg) {
                view.onVersionError(msg);
            }
        });
    }
}
