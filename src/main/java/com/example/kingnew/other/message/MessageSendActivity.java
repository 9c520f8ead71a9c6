package com.example.kingnew.other.message;

import com.example.kingnew.TitleBarActivity;

/**
 * 发短信
 */
public class MessageSendActivity extends TitleBarActivity {
}
