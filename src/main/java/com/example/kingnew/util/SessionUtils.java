package com.example.kingnew.util;

import android.content.Context;

import com.example.kingnew.enums.States;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.model.Constants;

/** Store choice and sign-out on the session. */
public class SessionUtils {

    /** userStoreRole of the store's owner; other roles are staff. */
    public static final String ROLE_OWNER = "1";

    /** Makes the store the current one and remembers it as the last used ("oldStoreId"); its owner may clear its data. */
    public static void saveStore(Context context, UserLoginBean.StoresBean store) {
        UserSession.storeId = store.getStoreId();
        UserSession.storeName = store.getStoreName();
        UserSession.groupId = store.getGroupId();
        UserSession.storeAddress = store.getStoreAddress();
        UserSession.storeContact = store.getStoreContact();
        UserSession.storePhone = store.getStorePhone();
        UserSession.isBoss = ROLE_OWNER.equals(store.getUserStoreRole());
        UserSession.canCleanData = UserSession.isBoss;
        UserSession.vipState = States.NOTVIP;   // until the server answers for this store
        context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).edit()
                .putString("oldStoreId", store.getStoreId()).apply();
    }

    /** A store where the user is only staff is not chosen automatically. */
    public static boolean shouldSkipRole(String userStoreRole) {
        return !ROLE_OWNER.equals(userStoreRole);
    }

    /** Forgets the store and account data of the signed-out user. */
    public static void clear() {
        UserSession.isBoss = false;
        UserSession.canCleanData = false;
        UserSession.userId = "";
        UserSession.firstName = "";
        UserSession.companyRole = "";
        UserSession.groupId = "";
        UserSession.storeId = "";
        UserSession.storeName = "";
        UserSession.storeAddress = "";
        UserSession.storeContact = "";
        UserSession.storePhone = "";
        UserSession.userGuid = "";
        UserSession.avatar = null;
        UserSession.storeList = null;
        UserSession.vipState = States.NOTVIP;
    }
}
