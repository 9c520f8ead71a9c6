package com.example.kingnew;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The plainest screen: a title bar with the screen's name (its manifest label) and back, nothing else.
 */
public abstract class TitleBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_plain);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getTitle());
    }
}
