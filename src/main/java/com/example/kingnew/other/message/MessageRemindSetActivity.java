/*
 * Shows the three SMS settings from UserSession as check boxes when created. On every pause it
 * copies the boxes back into UserSession and persists them through MessageManager.save.
 */
package com.example.kingnew.other.message;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.UserSession;

/**
 * 短信提醒设置，离开时保存（MessageManager）
 */
public class MessageRemindSetActivity extends BaseActivity {
    private CheckBox collection, refund, direct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_remind_set);
        ((TextView) findViewById(R.id.actionbar_title)).setText("短信提醒设置");
        collection = (CheckBox) findViewById(R.id.sms_on_collection);
        refund = (CheckBox) findViewById(R.id.sms_on_refund);
        direct = (CheckBox) findViewById(R.id.sms_send_direct);
        collection.setChecked(UserSession.smsOnCollection);
        refund.setChecked(UserSession.smsOnRefund);
        // The box is checked only when smsConfig is exactly "1"; any other value, empty included,
        // shows it unchecked.
        direct.setChecked(SmsSender.canSendDirectly(UserSession.smsConfig));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including when another screen covers this one. The direct box
        // maps back to "1" or the empty string.
        UserSession.smsOnCollection = collection.isChecked();
        UserSession.smsOnRefund = refund.isChecked();
        UserSession.smsConfig = direct.isChecked() ? "1" : "";
        MessageManager.save(this);
    }
}
