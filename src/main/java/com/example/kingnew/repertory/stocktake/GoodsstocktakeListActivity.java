/*
 * Stocktake list screen that adds a 新增盘点 button at runtime inside home_plain_root. The button
 * opens the goods picker with flag Constants.TBMES_NUMBER_STOCK_ADD.
 */
package com.example.kingnew.repertory.stocktake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.kingnew.R;
import com.example.kingnew.TitleBarActivity;
import com.example.kingnew.goodsout.order.GoodsitemSelectActivity;
import com.example.kingnew.model.Constants;

/**
 * 库存盘点明细：“新增盘点”选商品（GoodsitemSelectActivity，1034），选中的商品交给 GoodsstocktakeAddActivity。
 */
public class GoodsstocktakeListActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button add = new Button(this);
        add.setText("新增盘点");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with startActivity, so this screen reads no result back.
                startActivity(new Intent(mContext, GoodsitemSelectActivity.class).putExtra("flag", Constants.TBMES_NUMBER_STOCK_ADD));
            }
        });
        ((ViewGroup) findViewById(R.id.home_plain_root)).addView(add);
    }
}
