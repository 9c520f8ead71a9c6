package com.example.kingnew.user.store;

import com.example.kingnew.util.UserSession;

/**
 * 修改店铺地址
 */
public class MyStorePlaceActivity extends MyStoreNameActivity {
    @Override
    protected String title() {
        return "店铺地址";
    }

    @Override
    protected String key() {
        return "storeAddress";
    }

    @Override
    protected String value() {
        return UserSession.storeAddress;
    }

    @Override
    protected void apply(String value) {
        UserSession.storeAddress = value;
    }
}
