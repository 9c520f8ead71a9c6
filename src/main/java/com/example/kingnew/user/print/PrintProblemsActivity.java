package com.example.kingnew.user.print;

import com.example.kingnew.TitleBarActivity;

/**
 * 打印常见问题
 */
public class PrintProblemsActivity extends TitleBarActivity {
}
