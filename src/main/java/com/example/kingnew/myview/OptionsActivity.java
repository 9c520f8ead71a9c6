package com.example.kingnew.myview;

import com.example.kingnew.TitleBarActivity;

/**
 * 更多
 */
public class OptionsActivity extends TitleBarActivity {
}
