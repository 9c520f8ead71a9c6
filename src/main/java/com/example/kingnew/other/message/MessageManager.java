/*
 * Moves the per-user SMS settings between the static fields of UserSession and the company
 * SharedPreferences. init loads them, with false, false and empty string as defaults. save writes
 * them back. reset clears only the in-memory copy. For userId 42 the keys read 42smsOnCollection
 * and so on, so UserSession.userId must be set before init or save.
 */
package com.example.kingnew.other.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kingnew.model.Constants;
import com.example.kingnew.util.UserSession;

/**
 * 短信设置（每个用户一份，存在 "company" 偏好里，键以 userId 开头）：
 * smsOnCollection 收款后短信提醒，smsOnRefund 退款后短信提醒，smsConfig 为 "1" 时发送前不再确认
 */
public class MessageManager {

    /** 登录后载入当前用户的短信设置 */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
        UserSession.smsOnCollection = sp.getBoolean(UserSession.userId + "smsOnCollection", false);
        UserSession.smsOnRefund = sp.getBoolean(UserSession.userId + "smsOnRefund", false);
        UserSession.smsConfig = sp.getString(UserSession.userId + "smsConfig", "");
    }

    public static void save(Context context) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).edit()
                .putBoolean(UserSession.userId + "smsOnCollection", UserSession.smsOnCollection)
                .putBoolean(UserSession.userId + "smsOnRefund", UserSession.smsOnRefund)
                .putString(UserSession.userId + "smsConfig", UserSession.smsConfig).apply();
    }

    /** 退出登录 */
    public static void reset() {
        // The stored values remain, so a later init for the same user restores them.
        UserSession.smsOnCollection = false;
        UserSession.smsOnRefund = false;
        UserSession.smsConfig = "";
    }
}
