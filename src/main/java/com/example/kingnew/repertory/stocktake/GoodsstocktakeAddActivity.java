package com.example.kingnew.repertory.stocktake;

import com.example.kingnew.TitleBarActivity;

/**
 * 库存盘点
 */
public class GoodsstocktakeAddActivity extends TitleBarActivity {
}
