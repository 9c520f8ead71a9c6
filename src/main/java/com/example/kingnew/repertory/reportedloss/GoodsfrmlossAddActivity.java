/*
 * Loss-report screen built on PlainOrderActivity. showItem runs only after the base onCreate, and
 * submit saves through the goodsfrmloss add-goods-frmloss call using the base params().
 */
package com.example.kingnew.repertory.reportedloss;

import android.os.Bundle;

import com.example.kingnew.PlainOrderActivity;

/**
 * 报损开单：GoodsitemSelectActivity（1033）交来的商品（"goodmes"），填报损数量，确定后保存报损单。
 */
public class GoodsfrmlossAddActivity extends PlainOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showItem();
    }

    @Override
    protected void submit() {
        save("goodsfrmloss", "add-goods-frmloss", params());
    }
}
