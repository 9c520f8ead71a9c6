package com.example.kingnew.user.print;

import com.example.kingnew.TitleBarActivity;

/**
 * 小票样式
 */
public class PrintNotesstyleActivity extends TitleBarActivity {
}
