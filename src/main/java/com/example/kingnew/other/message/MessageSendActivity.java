/*
 * Composes a custom SMS to chosen customers and sends it. Choosing receivers is a round trip
 * through CustomerListActivity with request code 1: the current receivers go out as an extra, and
 * the list that comes back replaces them and is shown as names. Sending checks the receivers, then
 * the trimmed content, collects customer ids and calls SmsSender.send. showSmsSending is paired
 * with onSmsFinished, which the listener's onFinish calls.
 */
package com.example.kingnew.other.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerListActivity;
import com.example.kingnew.javabean.CustomerSimpleBean;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 发短信：从客户列表选收信人（isFromSendSMS 模式），写内容，从店铺短信条数里扣除发送
 */
public class MessageSendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced as a whole by the picker's result; the customer ids for sending are read from it.
     */
    private List<CustomerSimpleBean> receivers = new ArrayList<CustomerSimpleBean>();
    private TextView receiversText;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_send);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getTitle());
        receiversText = (TextView) findViewById(R.id.message_receivers);
        contentEdit = (EditText) findViewById(R.id.message_content);
        findViewById(R.id.message_select_receiver).setOnClickListener(this);
        findViewById(R.id.message_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the receiver picker is treated as send.
        if (v.getId() == R.id.message_select_receiver) {
            // 带上已选的收信人，客户列表据此勾选
            Intent intent = new Intent(this, CustomerListActivity.class);
            intent.putExtra("isFromSendSMS", true);
            // A new ArrayList is built from receivers, so the extra is a Serializable list
            // whatever List type receivers holds.
            intent.putExtra("selectedSMSCustomerList", new ArrayList<CustomerSimpleBean>(receivers));
            startActivityForResult(intent, 1);
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // Receivers are checked before content, so when both are missing only the receiver toast
        // appears. The content was trimmed, so spaces alone count as empty.
        if (receivers.isEmpty()) {
            ToastUtils.show(this, "请选择收信人");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请输入短信内容");
            return;
        }
        List<String> customerIds = new ArrayList<String>();
        for (CustomerSimpleBean bean : receivers) {
            customerIds.add(bean.getCustomerId());
        }
        showSmsSending();
        // templateType 0：自己写的内容
        SmsSender.send(1, 0, this, customerIds, UserSession.smsConfig, content, new SmsSender.SmsSendListener() {
            @Override
            public void onFinish() {
                // onFinish comes before the outcome callback, so onSmsFinished runs before any
                // result message.
                onSmsFinished();
            }

            @Override
            public void onSuccess(String response) {
                showMessage("发送成功");
                // Only success closes the screen. On a shortage or a failure, the receivers and
                // text stay so the user can try again.
                finish();
            }

            @Override
            public void onInsufficientBalance(String response) {
                showMessage("短信不足，请充值");
            }

            @Override
            public void onFailure(String msg) {
                showMessage(msg);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled or returns no data, the previous receivers stay.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            receivers = (List<CustomerSimpleBean>) data.getSerializableExtra("selectedSMSCustomerList");
            StringBuilder names = new StringBuilder();
            for (CustomerSimpleBean bean : receivers) {
                // The separator goes only between names, so A, B and C become A、B、C.
                names.append(names.length() == 0 ? "" : "、").append(bean.getCustomerName());
            }
            receiversText.setText(names);
        }
    }
}
