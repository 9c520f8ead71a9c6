package com.example.kingnew.user.store;

import com.example.kingnew.TitleBarActivity;

/**
 * 我的VIP
 */
public class MyStoreVipActivity extends TitleBarActivity {
}
