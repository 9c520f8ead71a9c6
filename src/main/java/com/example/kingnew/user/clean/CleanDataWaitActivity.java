package com.example.kingnew.user.clean;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/** A clear-data request is being processed: title bar and back only. */
public class CleanDataWaitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_data);
        ((TextView) findViewById(R.id.actionbar_title)).setText("清除数据审核中");
    }

    public void btnback(View view) {
        finish();
    }
}
