package com.example.kingnew.repertory.stocktake;

import com.example.kingnew.TitleBarActivity;

/**
 * 库存盘点明细
 */
public class GoodsstocktakeListActivity extends TitleBarActivity {
}
