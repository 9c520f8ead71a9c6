package com.example.kingnew.goodsout.order;

import com.example.kingnew.TitleBarActivity;

/**
 * 销售明细
 */
public class GoodsoutListActivity extends TitleBarActivity {
}
