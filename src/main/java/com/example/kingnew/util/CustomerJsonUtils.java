package com.example.kingnew.util;

import com.google.gson.Gson;

/** Gson conversion of beans (customers, selected goods, reports). */
public class CustomerJsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
