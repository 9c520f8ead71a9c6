package com.example.kingnew.util;

/** The walk-in (零散) customer is marked by "ls" in its screenName. */
public class ScatteredNameUtils {
    public static boolean isScattered(String screenName) {
        return screenName != null && screenName.contains("ls");
    }
}
