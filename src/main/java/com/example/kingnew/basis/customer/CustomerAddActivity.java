/*
 * Creates a customer. onClick validates the name and the optional mobile number, then posts them
 * with the store id and address to the customer service. When the response passes its check, the
 * screen closes with RESULT_OK. When started with the boolean extra isFromSelect, the result
 * intent also carries the new customer's name, id, phone, account and the raw response JSON.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增客户。选择客户时（isFromSelect）把新客户按客户列表的选择结果返回。
 */
public class CustomerAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private boolean isFromSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add);
        ((TextView) findViewById(R.id.actionbar_title)).setText("新增客户");
        findViewById(R.id.customer_add_confirm).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.customer_add_name);
        phoneEdit = (EditText) findViewById(R.id.customer_add_phone);
        addressEdit = (EditText) findViewById(R.id.customer_add_address);
        // Read as a boolean extra; if it is absent it is false, and the result intent then carries
        // no extras.
        isFromSelect = getIntent().getBooleanExtra("isFromSelect", false);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入客户名称");
            return;
        }
        // 手机号可不填；填了须是手机号，短信通知按它发送
        if (!TextUtils.isEmpty(phone) && !DecimalFormatter.isMobileNumber(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", UserSession.storeId);
        param.put("customerName", name);
        // An empty phone is still sent, as an empty screenName, not left out.
        param.put("screenName", phone);
        param.put("address", addressEdit.getText().toString().trim());
        showLoading();
        // The loading dialog is dismissed on every path: directly in onError, and in onSuccess
        // either after parsing or through onError when the check or the parse throws.
        ApiRequest.send("customer", "add-customer", param, new CommonOkhttpReqListener() {
            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(CustomerAddActivity.this, ToastUtils.errorMessage(error, CustomerAddActivity.this, "新增客户失败"));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // If this throws, the JSON parse is skipped and the catch reports the failure
                    // the same way as a network error.
                    ApiException.checkResponse(response, CustomerAddActivity.this);
                    JSONObject customer = new JSONObject(response);
                    dismissLoading();
                    ToastUtils.show(CustomerAddActivity.this, "新增客户成功");
                    Intent intent = new Intent();
                    if (isFromSelect) {
                        // Each of these keys must be present in the response; otherwise getString
                        // throws and the catch shows the failure toast without setting a result.
                        intent.putExtra("storeUserName", customer.getString("customerName"));
                        intent.putExtra("customerId", customer.getString("customerId"));
                        intent.putExtra("screenName", customer.getString("screenName"));
                        intent.putExtra("accountval", customer.getString("account"));
                        intent.putExtra("customermessage", response);
                    }
                    // RESULT_OK is set even when isFromSelect is false, in which case the intent
                    // has no extras.
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }
        });
    }
}
