/*
 * Shows a customer passed in only through intent extras; nothing is fetched from the server. The
 * name and account text are shown as given. Phone and address are read from the customermessage
 * JSON string with optString, so a missing field shows as empty.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情：客户列表点行时传来的客户（姓名、手机号、地址、欠款/余额）
 */
public class CustomerMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_message);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getTitle());
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.customer_message_name)).setText(intent.getStringExtra("customerName"));
        ((TextView) findViewById(R.id.customer_message_account)).setText(intent.getStringExtra("accountText"));
        try {
            // If customermessage is not valid JSON, the exception is only printed; phone and
            // address stay blank while the name and account still show.
            JSONObject customer = new JSONObject(intent.getStringExtra("customermessage"));
            // 零散客户的 screenName 不是手机号，不显示
            if (!intent.getBooleanExtra("isScatteredCustomer", false)) {
                ((TextView) findViewById(R.id.customer_message_phone)).setText(customer.optString("screenName"));
            }
            ((TextView) findViewById(R.id.customer_message_address)).setText(customer.optString("address"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
