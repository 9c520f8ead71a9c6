package com.example.kingnew.repertory.reportedloss;

import com.example.kingnew.TitleBarActivity;

/**
 * 报损明细
 */
public class GoodsfrmlossListActivity extends TitleBarActivity {
}
