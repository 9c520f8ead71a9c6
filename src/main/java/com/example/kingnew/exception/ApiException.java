/*
 * Turns a server reply that parses as a JSON object carrying errorMessage into a checked exception
 * whose message, and printed form, is that text.
 */
package com.example.kingnew.exception;

import android.content.Context;

import org.json.JSONObject;

/**
 * 服务器返回的错误：{"errorMessage": "..."}
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    /** 给用户看的文字：服务器的 errorMessage 本身 */
    @Override
    public String toString() {
        return getMessage();
    }

    /** 响应是带 errorMessage 的 JSON 对象时抛出 ApiException(errorMessage) */
    public static void checkResponse(String response, Context context) throws ApiException {
        // Null replies, replies not starting with a brace and replies that fail to parse all
        // return quietly; only a parsed object with errorMessage throws.
        if (response == null || !response.trim().startsWith("{")) return;
        JSONObject object;
        try {
            object = new JSONObject(response);
        } catch (Exception e) {
            return;
        }
        if (object.has("errorMessage")) {
            throw new ApiException(object.optString("errorMessage"));
        }
    }
}
