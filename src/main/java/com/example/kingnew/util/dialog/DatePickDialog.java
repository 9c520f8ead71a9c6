/*
 * Loads one Calendar from the "timelong" extra and copies it into the DatePicker. On confirm it
 * updates that same Calendar from the picker and reads it out twice, so the text and the
 * milliseconds describe the same moment.
 */
package com.example.kingnew.util.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import java.util.Calendar;

/**
 * 选日期：extra "timelong" 为初始时间；确定后返回 "result"（yyyy-MM-dd）和 "timelong"（所选日期，时刻不变，毫秒）
 */
public class DatePickDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_pick);
        final Calendar calendar = Calendar.getInstance();
        // The current time is the default, so a caller that sends no extra starts at today.
        calendar.setTimeInMillis(getIntent().getLongExtra("timelong", calendar.getTimeInMillis()));
        final DatePicker picker = (DatePicker) findViewById(R.id.date_pick);
        // Calendar and DatePicker both count months from 0, so the month passes across without
        // adjustment.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.date_pick_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only year, month and day change, while the time of day stays from the initial
                // value, so picking another day from a 14:30 start returns that day at 14:30.
                calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                Intent intent = new Intent();
                intent.putExtra("result", TimeAreaFormat.DATE_FORMAT.format(calendar.getTime()));
                intent.putExtra("timelong", calendar.getTimeInMillis());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
