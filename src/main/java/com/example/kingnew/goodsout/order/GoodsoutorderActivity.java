/*
 * Shows a sales order for the goods and customer passed in the intent, and on submit saves it with
 * the customer attached.
 */
package com.example.kingnew.goodsout.order;

import android.os.Bundle;

import com.example.kingnew.PlainOrderActivity;

import java.util.Map;

/**
 * 销售开单：选好的商品（"goods"）卖给选中的客户（"customerId"、"storeUserName"），确定后保存销售单。
 */
public class GoodsoutorderActivity extends PlainOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerTv.setText("客户：" + getIntent().getStringExtra("storeUserName"));
        showLines(getIntent().getStringExtra("goods"));
    }

    @Override
    protected void submit() {
        Map<String, Object> param = params();
        param.put("customerId", getIntent().getStringExtra("customerId"));
        // The customer's name is read from storeUserName but sent under customerName.
        param.put("customerName", getIntent().getStringExtra("storeUserName"));
        save("goodsoutorder", "add-goods-out-order", param);
    }
}
