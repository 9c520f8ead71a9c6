package com.example.kingnew.report.business;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 业绩报表
 */
public class BusinessReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_plain);
        ((TextView) findViewById(R.id.actionbar_title)).setText("业绩报表");
    }

    public void btnback(View view) {
        finish();
    }
}
