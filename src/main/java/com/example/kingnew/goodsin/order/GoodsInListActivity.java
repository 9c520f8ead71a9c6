package com.example.kingnew.goodsin.order;

import com.example.kingnew.TitleBarActivity;

/**
 * 进货明细
 */
public class GoodsInListActivity extends TitleBarActivity {
}
