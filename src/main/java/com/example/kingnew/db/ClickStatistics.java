/*
 * Counts uses of each numbered feature, keeping one integer per number in the private preferences
 * file named click_statistics.
 */
package com.example.kingnew.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地功能点击统计：SP "click_statistics" 中每个功能编号一个计数
 */
public class ClickStatistics {

    public static void record(Context context, int number) {
        SharedPreferences sp = context.getSharedPreferences("click_statistics", Context.MODE_PRIVATE);
        // The number becomes the preference key, e.g. feature 7 is stored under "7"; an absent key
        // reads as 0, so the first call stores 1.
        String key = String.valueOf(number);
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }
}
