package com.example.kingnew.user.videoweb;

import com.example.kingnew.TitleBarActivity;

/**
 * 视频教程
 */
public class UserShuoming extends TitleBarActivity {
}
