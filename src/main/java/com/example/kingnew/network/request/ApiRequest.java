/*
 * Builds POST requests whose JSON body is the caller's params plus a session object taken from
 * UserSession, and sends them through one shared OkHttp client. send turns a params map into JSON,
 * enqueues the call and posts each network outcome to the main thread through a main-looper
 * Handler, so listeners can touch views.
 */
package com.example.kingnew.network.request;

import android.os.Handler;
import android.os.Looper;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.config.ClientIpConfig;
import com.example.kingnew.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步请求：POST JSON 到 {clientIp}/{service}/{method}，回调在主线程执行。
 * 每个请求体都带上会话凭据 "session": {companyId, appId, userName, password}
 */
public class ApiRequest {
    public static final OkHttpClient HTTP = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 请求体加上会话凭据，生成 POST 请求 */
    public static Request build(String service, String method, JSONObject params) throws JSONException {
        // Params are copied through their string form, so adding session leaves the caller's
        // object unchanged; a "session" key in params is replaced.
        JSONObject body = params == null ? new JSONObject() : new JSONObject(params.toString());
        JSONObject session = new JSONObject();
        session.put("companyId", UserSession.companyId);
        session.put("appId", UserSession.appId);
        session.put("userName", UserSession.userName);
        session.put("password", UserSession.password);
        body.put("session", session);
        // Example: base "X", service "s" and method "m" give URL "X/s/m"; the base is read from
        // preferences on every build.
        return new Request.Builder().url(ClientIpConfig.getClientIp() + "/" + service + "/" + method)
                .post(RequestBody.create(JSON, body.toString())).build();
    }

    public static void send(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener) {
        send(service, method, params, listener, false);
    }

    /** showProgress：原接口的进度框开关，这里不显示进度框 */
    public static void send(String service, String method, Map<String, Object> params,
                            final CommonOkhttpReqListener listener, boolean showProgress) {
        Request request;
        try {
            request = build(service, method, params == null ? null : new JSONObject(params));
        } catch (Exception e) {
            // A build failure is reported synchronously on the calling thread, not posted, and no
            // call is made.
            listener.onError(e.getMessage());
            return;
        }
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures reach the listener with the IOException's message.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // The body is read here on OkHttp's background thread before the response is
                // closed; a failed status becomes an error text such as "HTTP 404".
                final String body = ok ? response.body().string() : "HTTP " + response.code();
                response.close();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) listener.onSuccess(body);
                        else listener.onError(body);
                    }
                });
            }
        });
    }
}
