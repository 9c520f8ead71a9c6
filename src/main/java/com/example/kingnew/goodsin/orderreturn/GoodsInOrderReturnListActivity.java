package com.example.kingnew.goodsin.orderreturn;

import com.example.kingnew.TitleBarActivity;

/**
 * 进货退货明细
 */
public class GoodsInOrderReturnListActivity extends TitleBarActivity {
}
