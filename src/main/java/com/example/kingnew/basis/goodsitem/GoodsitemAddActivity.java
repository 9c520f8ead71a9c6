/*
 * Creates a goods item in two steps. addGoodsItem validates the form, posts it to the goodsitem
 * service, stores the returned itemId and starts GoodsItemSync. onGoodsItemsSynced then sets any
 * result and finishes the screen. The loading dialog stays up across both steps and is dismissed
 * only in onGoodsItemsSynced or on an error.
 */
package com.example.kingnew.basis.goodsitem;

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
 * 新增商品：保存到服务器，再把全部商品同步到本地数据库。extra comeFromSelect 时返回 itemId 和
 * scanAddItemCode（保存时的条码或秤码）；qrCode / inputCode 预填扫到的码。
 */
public class GoodsitemAddActivity extends BaseActivity {
    private EditText nameEt, primaryUnitEt, packingQuantityEt, accessoryUnitEt, priceEt, barCodeEt, inputCodeEt;
    /**
     * Set from the add response and read in onGoodsItemsSynced to return to the caller; it is null
     * until a save succeeds.
     */
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsitem_add);
        ((TextView) findViewById(R.id.actionbar_title)).setText("新增商品");
        nameEt = (EditText) findViewById(R.id.goods_add_name);
        primaryUnitEt = (EditText) findViewById(R.id.goods_add_primary_unit);
        packingQuantityEt = (EditText) findViewById(R.id.goods_add_packing_quantity);
        accessoryUnitEt = (EditText) findViewById(R.id.goods_add_accessory_unit);
        priceEt = (EditText) findViewById(R.id.goods_add_price);
        barCodeEt = (EditText) findViewById(R.id.goods_add_bar_code);
        inputCodeEt = (EditText) findViewById(R.id.goods_add_input_code);
        // Prefilled only when the caller passes a scanned code, so that code is saved with the
        // item unless the user edits it.
        if (getIntent().hasExtra("qrCode")) barCodeEt.setText(getIntent().getStringExtra("qrCode"));
        if (getIntent().hasExtra("inputCode")) inputCodeEt.setText(getIntent().getStringExtra("inputCode"));
        findViewById(R.id.goods_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoodsItem();
            }
        });
    }

    private void addGoodsItem() {
        if (TextUtils.isEmpty(text(nameEt))) {
            ToastUtils.show(context, "请输入商品名称");
            return;
        }
        // A packing quantity needs an accessory unit; the reverse is not checked, so a unit with
        // no quantity passes.
        if (!TextUtils.isEmpty(text(packingQuantityEt)) && TextUtils.isEmpty(text(accessoryUnitEt))) {
            ToastUtils.show(context, "请输入拆零单位");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", UserSession.groupId);
        params.put("storeId", UserSession.storeId);
        params.put("name", text(nameEt));
        params.put("primaryUnit", text(primaryUnitEt));
        params.put("packingQuantity", text(packingQuantityEt));
        params.put("accessoryUnit", text(accessoryUnitEt));
        // An empty price is sent as 0, while the other optional fields are sent as empty strings.
        params.put("salesGuidancePrice", TextUtils.isEmpty(text(priceEt)) ? "0" : text(priceEt));
        params.put("barCode", text(barCodeEt));
        params.put("inputCode", text(inputCodeEt));
        showLoading();
        ApiRequest.send("goodsitem", "add-goods-item", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A failed check or a missing itemId reaches the catch, which dismisses
                    // loading itself because no sync has started.
                    ApiException.checkResponse(response, context);
                    itemId = new JSONObject(response).getString("itemId");
                    // No dismissLoading here: the dialog stays up until onGoodsItemsSynced runs.
                    GoodsItemSync.syncGoodsItems(GoodsitemAddActivity.this);
                } catch (Exception e) {
                    dismissLoading();
                    ToastUtils.show(context, ToastUtils.errorMessage(e.getMessage(), context, "新增商品失败"));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(context, ToastUtils.errorMessage(error, context, "新增商品失败"));
            }
        });
    }

    /** GoodsItemSync 同步结束（成功或失败）后调用 */
    public void onGoodsItemsSynced() {
        dismissLoading();
        ToastUtils.show(context, "新增商品成功");
        // Only a caller that set comeFromSelect gets a result; otherwise the screen finishes with
        // no result set.
        if (getIntent().getBooleanExtra("comeFromSelect", false)) {
            Intent intent = new Intent();
            intent.putExtra("itemId", itemId);
            // The bar code wins when both fields are filled. For example, bar 6901234567890 with
            // input 12345 returns the bar code, while input 12345 alone returns 12345.
            intent.putExtra("scanAddItemCode", TextUtils.isEmpty(text(barCodeEt)) ? text(inputCodeEt) : text(barCodeEt));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
