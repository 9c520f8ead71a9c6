/*
 * Plays one of two roles, chosen by the flag extra: a plain sales list, or a sales-return order.
 * In return mode it opens a goods picker at once and saves the chosen goods as a return.
 */
package com.example.kingnew.goodsout.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.PlainOrderActivity;
import com.example.kingnew.R;
import com.example.kingnew.model.Constants;

/**
 * 销售明细；带 flag 1015 时是销售退货开单：选退回的商品（GoodsitemSelectActivity，1015），确定后保存退货单。
 */
public class GoodsoutListActivity extends PlainOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the return flag the order area is hidden and no picker starts; a missing flag
        // reads as 0 and gives this case.
        if (getIntent().getIntExtra("flag", 0) != Constants.TBMES_NUMBER_OUTORDER_RETURN) {
            findViewById(R.id.order_root).setVisibility(View.GONE);
            return;
        }
        ((TextView) findViewById(R.id.actionbar_title)).setText("销售退货开单");
        startActivityForResult(new Intent(this, GoodsitemSelectActivity.class).putExtra("flag", Constants.TBMES_NUMBER_OUTORDER_RETURN), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or missing data closes the screen, so the return order is never shown empty.
        if (resultCode == RESULT_OK && data != null) {
            showLines(data.getStringExtra("goods"));
        } else {
            finish();
        }
    }

    @Override
    protected void submit() {
        // No customer fields are added; the return is saved with the shared parameters only.
        save("goodsoutorderreturn", "add-goods-out-order-return", params());
    }
}
