package com.example.kingnew.user.clean;

import com.example.kingnew.TitleBarActivity;

/**
 * 清除数据审核中
 */
public class CleanDataWaitActivity extends TitleBarActivity {
}
