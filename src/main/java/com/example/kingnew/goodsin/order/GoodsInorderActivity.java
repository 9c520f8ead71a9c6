package com.example.kingnew.goodsin.order;

import com.example.kingnew.TitleBarActivity;

/**
 * 进货开单
 */
public class GoodsInorderActivity extends TitleBarActivity {
}
