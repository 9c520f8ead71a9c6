package com.example.kingnew.basis.customer;

import android.os.Bundle;

/**
 * 开单选择客户：客户列表的选择模式（点击客户返回该客户）。
 */
public class CustomerSelectActivity extends CustomerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isFromSelect", "true");
        super.onCreate(savedInstanceState);
    }
}
