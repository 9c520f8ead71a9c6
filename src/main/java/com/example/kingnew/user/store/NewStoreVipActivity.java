package com.example.kingnew.user.store;

import com.example.kingnew.TitleBarActivity;

/**
 * 申请VIP
 */
public class NewStoreVipActivity extends TitleBarActivity {
}
