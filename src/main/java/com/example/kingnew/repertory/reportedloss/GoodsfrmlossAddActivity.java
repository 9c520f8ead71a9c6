package com.example.kingnew.repertory.reportedloss;

import com.example.kingnew.TitleBarActivity;

/**
 * 报损开单
 */
public class GoodsfrmlossAddActivity extends TitleBarActivity {
}
