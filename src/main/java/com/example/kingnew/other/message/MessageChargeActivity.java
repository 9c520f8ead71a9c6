package com.example.kingnew.other.message;

import com.example.kingnew.TitleBarActivity;

/**
 * 快速充值
 */
public class MessageChargeActivity extends TitleBarActivity {
}
