package com.example.kingnew.util.search;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/** Keyword matching for the list screens' search boxes. */
public class SearchFilter {

    /** True when the keyword is empty or found in the text (case-insensitive). */
    public static boolean matches(String text, String keyword) {
        if (TextUtils.isEmpty(keyword)) return true;
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    /** Adds item to out once when the value under key matches the keyword. */
    public static void addIfMatch(String keyword, List<Map<String, Object>> out, Map<String, Object> item, String key) {
        if (out.contains(item)) return;
        Object value = item.get(key);
        if (matches(value == null ? "" : String.valueOf(value), keyword)) out.add(item);
    }
}
