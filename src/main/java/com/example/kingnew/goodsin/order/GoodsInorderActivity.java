/*
 * Reads the order details as a JSON string from the intent, shows the supplier and goods lines,
 * and on submit saves a purchase order with the supplier attached.
 */
package com.example.kingnew.goodsin.order;

import android.os.Bundle;

import com.example.kingnew.PlainOrderActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * 进货开单：SupplierListActivity 交来的 "getgoodsinmes"（supplierId、supplierName 与选好的商品 goods），
 * 确定后保存进货单。
 */
public class GoodsInorderActivity extends PlainOrderActivity {
    private JSONObject mes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or malformed extra falls back to an empty object, so the header shows an
            // empty supplier name and the goods list defaults to "[]".
            mes = new JSONObject(getIntent().getStringExtra("getgoodsinmes"));
        } catch (Exception e) {
            mes = new JSONObject();
        }
        headerTv.setText("供应商：" + mes.optString("supplierName"));
        showLines(mes.optString("goods", "[]"));
    }

    @Override
    protected void submit() {
        Map<String, Object> param = params();
        // Supplier fields are added on top of the shared order parameters from params() before the
        // map is handed to save.
        param.put("supplierId", mes.optString("supplierId"));
        param.put("supplierName", mes.optString("supplierName"));
        save("goodsinorder", "add-goods-in-order", param);
    }
}
