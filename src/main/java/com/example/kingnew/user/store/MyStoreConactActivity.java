package com.example.kingnew.user.store;

import com.example.kingnew.util.UserSession;

/**
 * 修改店铺联系方式
 */
public class MyStoreConactActivity extends MyStoreNameActivity {
    @Override
    protected String title() {
        return "联系方式";
    }

    @Override
    protected String key() {
        return "storeContact";
    }

    @Override
    protected String value() {
        return UserSession.storeContact;
    }

    @Override
    protected void apply(String value) {
        UserSession.storeContact = value;
    }
}
