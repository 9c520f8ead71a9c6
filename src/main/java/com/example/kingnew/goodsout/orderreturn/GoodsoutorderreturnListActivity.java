package com.example.kingnew.goodsout.orderreturn;

import com.example.kingnew.TitleBarActivity;

/**
 * 销售退货明细
 */
public class GoodsoutorderreturnListActivity extends TitleBarActivity {
}
