package com.example.kingnew.util;

import android.graphics.Bitmap;

import com.example.kingnew.enums.States;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.network.ApiClient;

import org.json.JSONObject;

import java.util.List;

/** The signed-in user's session, held in static fields (Strings default to "", never null). */
public class UserSession {
    public static boolean isLoggedIn;
    /** Owner of the current store (role "1"); staff otherwise. */
    public static boolean isBoss;
    /** Login name (the phone number). */
    public static String userName = "";
    public static String password = "";
    public static String userId = "";
    public static String firstName = "";
    public static String companyId = "";
    public static String appId = "";
    public static String companyRole = "";
    public static String groupId = "";
    public static String storeId = "";
    public static String storeName = "";
    public static String storeAddress = "";
    public static String storeContact = "";
    public static String storePhone = "";
    public static String userGuid = "";
    public static String loginToken = "";
    /** Screen-lock gesture password, stored in prefs under lockPasswordKey. */
    public static String lockPassword = "";
    public static String lockPasswordKey = "";
    public static Bitmap avatar;
    public static List<UserLoginBean.StoresBean> storeList;
    public static ApiClient apiClient;
    public static States vipState = States.NOTVIP;

    // Printing
    public static boolean isPrint;
    /** 0 small, 1 middle, 2 big. */
    public static int printSize;
    public static String printerAddress = "";
    public static int printerType;

    // SMS
    public static String smsConfig = "";
    public static boolean smsOnCollection;
    public static boolean smsOnRefund;

    public static int screenWidth;
    public static int screenHeight;

    // Guides shown once
    public static boolean isGuide;
    public static boolean isGuideSide;
    public static boolean isGuideAdd;
    public static boolean isGuideGoods;
    public static boolean isGuideSelect;

    // Monthly customer prompt
    public static String promptedYear = "";
    public static String promptedMonth = "";
    public static boolean promptedThisMonth;

    // Business data cleaning
    public static boolean canCleanData;
    public static int cleanDataStatus;
    public static String clearBusinessDataId = "";

    public static UserLoginBean loginInfo;
    /** Latest version info from the version check; null when there is no update. */
    public static JSONObject updateVersionInfo;
}
