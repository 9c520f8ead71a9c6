/*
 * Parses the public response field, which must be set first; the error check, when asked for, runs
 * before the empty check, and JSON mapping is done by CustomerJsonUtils.
 */
package com.example.kingnew.network;

import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.exception.ApiException;
import com.example.kingnew.util.CustomerJsonUtils;

/**
 * 把响应文本解析成 Bean，空响应返回 null
 */
public class ResponseParser {
    public String response;

    /** checkError 为 true 时先检查服务器错误 */
    public <T> T parse(Class<T> cls, Context context, boolean checkError) throws ApiException {
        if (checkError) ApiException.checkResponse(response, context);
        if (TextUtils.isEmpty(response)) return null;
        return CustomerJsonUtils.fromJson(response, cls);
    }
}
