package com.example.kingnew.user.print;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/** 打印常见问题 */
public class PrintProblemsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.actionbar_title)).setText("打印常见问题");
        findViewById(R.id.id_btnback).setOnClickListener(v -> finish());
    }
}
