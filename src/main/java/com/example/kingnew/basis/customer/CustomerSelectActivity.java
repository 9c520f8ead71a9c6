/*
 * Runs CustomerListActivity in selection mode by putting the string extra isFromSelect=true on the
 * intent before the parent's onCreate. When isFromOrder is the string true, a chosen customer is
 * passed on to sales order entry.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;

import com.example.kingnew.goodsout.order.GoodsoutorderActivity;

/**
 * 开单选择客户：客户列表的选择模式（点击客户返回该客户）。销售开单时（"isFromOrder"="true"）
 * 选中的客户连同选好的商品（"goods"、"selectedList"）交给销售开单界面。
 */
public class CustomerSelectActivity extends CustomerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isFromSelect", "true");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCustomerChosen(Intent customer) {
        if ("true".equals(getIntent().getStringExtra("isFromOrder"))) {
            // The new intent merges this screen's extras with the customer's extras. For a key
            // present in both, the customer's value wins because it is added last.
            startActivity(new Intent(this, GoodsoutorderActivity.class).putExtras(getIntent()).putExtras(customer));
        }
    }
}
