package com.example.kingnew.report.business;

import com.example.kingnew.TitleBarActivity;

/**
 * 业绩报表
 */
public class BusinessReportActivity extends TitleBarActivity {
}
