package com.example.kingnew.user.clean;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/** Clear business data: title bar and back only. */
public class CleanDataActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_data);
        ((TextView) findViewById(R.id.actionbar_title)).setText("清除业务数据");
    }

    public void btnback(View view) {
        finish();
    }
}
