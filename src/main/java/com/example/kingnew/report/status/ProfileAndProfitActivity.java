/*
 * Sets the layout and action-bar title, then wires one row to open NegativeProfitReasonActivity,
 * using mContext from BaseActivity as the Intent context.
 */
package com.example.kingnew.report.status;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/** 经营概况；"毛利为负的原因" 一行进入 NegativeProfitReasonActivity。 */
public class ProfileAndProfitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_and_profit);
        ((TextView) findViewById(R.id.actionbar_title)).setText("经营概况");
        findViewById(R.id.negative_profit_reason_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain startActivity call; no result comes back.
                startActivity(new Intent(mContext, NegativeProfitReasonActivity.class));
            }
        });
    }
}
