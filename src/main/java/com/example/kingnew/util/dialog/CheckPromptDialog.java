/*
 * Asks whether to send SMS reminders to customers who still owe money in the month named by the
 * "yy" and "m" extras. It answers RESULT_OK when the positive button is pressed, and no other path
 * in this class sets a result.
 */
package com.example.kingnew.util.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 每月欠款客户提示：extras "yy" 年、"m" 月；点“去提醒”返回 RESULT_OK
 */
public class CheckPromptDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_prompt);
        ((TextView) findViewById(R.id.prompt_text)).setText(getIntent().getStringExtra("yy") + "年"
                + getIntent().getStringExtra("m") + "月，有客户还有欠款，是否发短信提醒？");
        findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is empty, so the result code alone carries the answer.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
