package com.example.kingnew.user.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改店铺名称；MyStorePlaceActivity、MyStoreConactActivity 只换了字段。
 * 服务器保存成功后更新 UserSession 并返回 RESULT_OK
 */
public class MyStoreNameActivity extends BaseActivity {
    private ClearableEditText edit;

    protected String title() {
        return "店铺名称";
    }

    /** 服务器的字段名 */
    protected String key() {
        return "storeName";
    }

    protected String value() {
        return UserSession.storeName;
    }

    protected void apply(String value) {
        UserSession.storeName = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_edit);
        ((TextView) findViewById(R.id.actionbar_title)).setText(title());
        edit = (ClearableEditText) findViewById(R.id.store_edit);
        edit.setText(value());
        findViewById(R.id.store_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(edit.getText().toString().trim());
            }
        });
    }

    private void save(final String text) {
        if (text.isEmpty()) {
            ToastUtils.show(mContext, title() + "不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", UserSession.storeId);
        map.put(key(), text);
        ApiRequest.send("store", "update-store", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, mContext);
                    apply(text);
                    setResult(RESULT_OK, new Intent());
                    finish();
                } catch (ApiException e) {
                    ToastUtils.show(mContext, e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(mContext, ToastUtils.errorMessage(error, mContext, "保存失败"));
            }
        });
    }
}
