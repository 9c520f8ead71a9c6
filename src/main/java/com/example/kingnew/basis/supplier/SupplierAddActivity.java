/*
 * One screen both adds and edits a supplier; the mode depends on whether the supplierId extra is
 * present. In edit mode, load fills the form from the server and save posts to the update action;
 * otherwise save posts to the add action. params builds the storeId and optional supplierId fields
 * that both requests start from.
 */
package com.example.kingnew.basis.supplier;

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

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增供应商；带 "supplierId" 时编辑该供应商。保存后返回 RESULT_OK：
 * "supplierId"、"storeUserName"(供应商名称) 与 "isCancel"=false。
 */
public class SupplierAddActivity extends BaseActivity {
    private EditText nameEdit, contactEdit, phoneEdit, addressEdit, noteEdit;
    /**
     * Null means add mode. This value decides the title, whether load runs, which action save
     * calls, and whether params includes it.
     */
    private String supplierId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_add);
        nameEdit = (EditText) findViewById(R.id.supplier_add_name);
        contactEdit = (EditText) findViewById(R.id.supplier_add_contact);
        phoneEdit = (EditText) findViewById(R.id.supplier_add_phone);
        addressEdit = (EditText) findViewById(R.id.supplier_add_address);
        noteEdit = (EditText) findViewById(R.id.supplier_add_note);
        supplierId = getIntent().getStringExtra("supplierId");
        ((TextView) findViewById(R.id.actionbar_title)).setText(supplierId == null ? "新增供应商" : "编辑供应商");
        findViewById(R.id.supplier_add_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The form appears empty first and is filled when the reply arrives. No loading dialog is
        // shown for this request, so text typed before the reply lands is overwritten.
        if (supplierId != null) load();
    }

    private Map<String, Object> params() {
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", UserSession.storeId);
        // Left out in add mode, so the add request has no supplierId key.
        if (supplierId != null) param.put("supplierId", supplierId);
        return param;
    }

    private void load() {
        ApiRequest.send("user", "get-store-supplier-with-app", params(), new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, mContext);
                    JSONObject supplier = new JSONObject(response);
                    nameEdit.setText(supplier.optString("supplierName"));
                    // The server calls the contact person storeUserName and the address street1;
                    // these keys are used the same way here and in save.
                    contactEdit.setText(supplier.optString("storeUserName"));
                    phoneEdit.setText(supplier.optString("screenName"));
                    addressEdit.setText(supplier.optString("street1"));
                    noteEdit.setText(supplier.optString("note"));
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(mContext, ToastUtils.errorMessage(error, mContext, "获取供应商信息失败"));
            }
        });
    }

    private void save() {
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入供应商名称");
            return;
        }
        Map<String, Object> param = params();
        param.put("supplierName", name);
        param.put("storeUserName", contactEdit.getText().toString().trim());
        param.put("screenName", phoneEdit.getText().toString().trim());
        param.put("street1", addressEdit.getText().toString().trim());
        param.put("note", noteEdit.getText().toString().trim());
        showLoading();
        ApiRequest.send("user", supplierId == null ? "add-store-supplier-with-app" : "update-store-supplier-with-app", param, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                try {
                    ApiException.checkResponse(response, mContext);
                    Intent data = new Intent();
                    // The supplierId is read from the response in both modes, so an update reply
                    // must carry it too. If it is missing, getString throws, and the catch shows
                    // the save-failed toast without closing the screen.
                    data.putExtra("supplierId", new JSONObject(response).getString("supplierId"));
                    // The returned name is the validated local value, not one read from the
                    // response.
                    data.putExtra("storeUserName", name);
                    data.putExtra("isCancel", false);
                    setResult(RESULT_OK, data);
                    ToastUtils.show(mContext, "保存成功");
                    finish();
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(mContext, ToastUtils.errorMessage(error, mContext, "保存供应商失败"));
            }
        });
    }
}
