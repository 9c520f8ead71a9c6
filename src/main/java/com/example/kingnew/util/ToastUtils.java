package com.example.kingnew.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.kingnew.exception.ApiException;

/** Toasts and the user-facing text of a failed request. */
public class ToastUtils {

    /** Text for a failure that carries no server message. */
    public static final String DEFAULT_ERROR = "网络异常，请稍后重试";

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The server's message inside an exception or error text ({"errorMessage": ...} or a plain
     * message from ApiException), or DEFAULT_ERROR for a generic failure (network, parsing).
     */
    public static String getErrorMessage(String raw, Context context) {
        return errorMessage(raw, context, DEFAULT_ERROR);
    }

    /** As getErrorMessage, with the caller's fallback text. */
    public static String errorMessage(String raw, Context context, String fallback) {
        if (TextUtils.isEmpty(raw)) return fallback;
        String text = raw.trim();
        try {
            ApiException.checkResponse(text, context);
        } catch (ApiException e) {
            return TextUtils.isEmpty(e.getMessage()) ? fallback : e.getMessage();
        }
        if (text.startsWith("{")) return fallback;
        // Texts of the network layer (refused connections, timeouts, HTTP codes, parsing) are
        // not meant for the user.
        String lower = text.toLowerCase();
        if (lower.contains("exception") || lower.startsWith("http ") || lower.contains("connect")
                || lower.contains("timeout") || lower.contains("timed out") || lower.contains("unable to resolve")
                || lower.startsWith("no value for") || lower.startsWith("value ")) {
            return fallback;
        }
        return text;
    }
}
