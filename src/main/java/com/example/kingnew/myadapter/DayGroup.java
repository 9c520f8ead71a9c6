/*
 * Holds one day's rows as key-to-value maps; getItems returns the live list, which callers fill
 * directly.
 */
package com.example.kingnew.myadapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同一天的单据行，DetailAdapter 按组展开显示。
 */
public class DayGroup {
    private List<Map<String, Object>> items = new ArrayList<>();

    public List<Map<String, Object>> getItems() {
        return items;
    }
}
