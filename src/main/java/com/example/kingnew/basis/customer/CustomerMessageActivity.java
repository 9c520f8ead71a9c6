package com.example.kingnew.basis.customer;

import com.example.kingnew.TitleBarActivity;

/**
 * 客户详情
 */
public class CustomerMessageActivity extends TitleBarActivity {
}
