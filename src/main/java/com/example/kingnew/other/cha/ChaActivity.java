package com.example.kingnew.other.cha;

import com.example.kingnew.TitleBarActivity;

/**
 * 查农资
 */
public class ChaActivity extends TitleBarActivity {
}
