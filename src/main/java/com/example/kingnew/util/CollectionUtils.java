package com.example.kingnew.util;

import java.util.Collection;

public class CollectionUtils {
    /** True for null or empty. */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
