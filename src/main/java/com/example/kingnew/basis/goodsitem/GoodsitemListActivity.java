package com.example.kingnew.basis.goodsitem;

import com.example.kingnew.TitleBarActivity;

/**
 * 商品管理
 */
public class GoodsitemListActivity extends TitleBarActivity {
}
