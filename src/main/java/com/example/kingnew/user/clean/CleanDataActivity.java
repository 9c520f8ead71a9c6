package com.example.kingnew.user.clean;

import com.example.kingnew.TitleBarActivity;

/**
 * 清除业务数据
 */
public class CleanDataActivity extends TitleBarActivity {
}
