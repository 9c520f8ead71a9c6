package com.example.kingnew.user.about;

import com.example.kingnew.TitleBarActivity;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends TitleBarActivity {
}
