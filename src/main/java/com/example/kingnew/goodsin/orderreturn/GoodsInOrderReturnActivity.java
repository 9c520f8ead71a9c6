package com.example.kingnew.goodsin.orderreturn;

import com.example.kingnew.TitleBarActivity;

/**
 * 进货退货开单
 */
public class GoodsInOrderReturnActivity extends TitleBarActivity {
}
