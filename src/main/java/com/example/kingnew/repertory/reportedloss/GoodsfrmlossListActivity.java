package com.example.kingnew.repertory.reportedloss;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 报损明细：标题栏（名称和返回）
 */
public class GoodsfrmlossListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_plain);
        ((TextView) findViewById(R.id.actionbar_title)).setText("报损明细");
    }

    public void btnback(View view) {
        finish();
    }
}
