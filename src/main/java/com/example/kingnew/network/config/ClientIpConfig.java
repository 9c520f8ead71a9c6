/*
 * Reads and writes the server base address in the "company" preferences, falling back to a string
 * resource when unset.
 */
package com.example.kingnew.network.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;

/**
 * 服务器地址：SP "company" 的 "clientIp"，未设置时取 R.string.default_client_ip
 */
public class ClientIpConfig {
    private static SharedPreferences prefs() {
        return DaggerApplication.getInstance().getSharedPreferences("company", Context.MODE_PRIVATE);
    }

    public static String getClientIp() {
        return prefs().getString("clientIp", DaggerApplication.getInstance().getString(R.string.default_client_ip));
    }

    public static void setClientIp(String clientIp) {
        // commit writes to disk before returning, so the new address survives an immediate process
        // exit.
        prefs().edit().putString("clientIp", clientIp).commit();
    }
}
