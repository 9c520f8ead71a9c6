package com.example.kingnew.user.about;

import com.example.kingnew.TitleBarActivity;

/**
 * 关于我们
 */
public class KingNewAbout extends TitleBarActivity {
}
