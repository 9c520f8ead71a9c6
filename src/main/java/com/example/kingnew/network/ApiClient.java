/*
 * Sends one request synchronously through the shared OkHttp client and returns the body text;
 * execute blocks, so callers must stay off the main thread.
 */
package com.example.kingnew.network;

import com.example.kingnew.exception.ApiException;
import com.example.kingnew.network.request.ApiRequest;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步请求：POST JSON 到 {clientIp}/{service}/{method}，返回响应文本（在后台线程调用）；服务器错误抛出 ApiException
 */
public class ApiClient {

    public String request(String service, String method, JSONObject params) throws Exception {
        Request request = ApiRequest.build(service, method, params);
        try (Response response = ApiRequest.HTTP.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status fails as a plain Exception like "HTTP 500"; try-with-resources
                // closes the response on every path.
                throw new Exception("HTTP " + response.code());
            }
            String body = response.body().string();
            ApiException.checkResponse(body, null);
            return body;
        }
    }
}
