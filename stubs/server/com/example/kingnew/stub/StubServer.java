// Stand-in for the shop app's JSON server (service + method RPC over HTTP POST), for tests and tries.
// JDK com.sun.net.httpserver; data in memory (Data); endpoints come from the modules in MODULES.
// Run alone: StubServer [port] (default 8080).
package com.example.kingnew.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** One endpoint: the request body (with the app's "session" credentials) in, a JSONObject/JSONArray/String out.
     *  An exception becomes {"errorMessage": its message}. */
    public interface Handler {
        Object handle(JSONObject body) throws Exception;
    }

    /** Endpoint modules: each has static void register(StubServer s). */
    static final Class<?>[] MODULES = {
            SupplierEndpoints.class,
            StaffEndpoints.class,
            AccountEndpoints.class,
            GoodsEndpoints.class,
            CustomerEndpoints.class,
    };

    public final Data data = new Data();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        try {
            for (Class<?> module : MODULES) module.getMethod("register", StubServer.class).invoke(null, this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the handler of POST /{service}/{method}. */
    public void on(String service, String method, Handler handler) {
        handlers.put(service + "/" + method, handler);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The port in use (useful after start(0)). */
    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The user whose credentials the app sent ("session": userName, password), or null. */
    public JSONObject user(JSONObject body) {
        JSONObject session = body.optJSONObject("session");
        if (session == null) return null;
        return Data.find(Data.findAll(data.users, "screenName", session.optString("userName")),
                "password", session.optString("password"));
    }

    /** Like user(body), but a missing login is an error. */
    public JSONObject requireUser(JSONObject body) throws Exception {
        JSONObject u = user(body);
        if (u == null) throw new Exception("请先登录");
        return u;
    }

    /** The SMS code last sent to the phone (as the SMS gateway would deliver it), or null. */
    public String lastCode(String phone) {
        synchronized (data) {
            return data.smsCodes.get(phone);
        }
    }

    /** Test hook: a store's VIP state (a States name; stores start at NOTVIP). */
    public void setVipState(String storeId, String state) throws Exception {
        synchronized (data) {
            Data.get(data.stores, "storeId", storeId, "no store " + storeId).put("vipState", state);
        }
    }

    /** Test hook: a store's SMS credit (stores start at 0). */
    public void setSmsQuantity(String storeId, int quantity) throws Exception {
        synchronized (data) {
            Data.get(data.stores, "storeId", storeId, "no store " + storeId).put("smsQuantity", quantity);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                synchronized (data) {
                    out = data.files.get(path);
                }
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                Handler handler = handlers.get(path.substring(1));
                if (handler == null) {
                    status = 404;
                    out = new JSONObject().put("errorMessage", "no endpoint " + path).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                    Object result;
                    try {
                        synchronized (data) {
                            result = handler.handle(text.isEmpty() ? new JSONObject() : new JSONObject(text));
                        }
                    } catch (Exception e) {
                        result = new JSONObject().put("errorMessage", String.valueOf(e.getMessage()));
                    }
                    out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on " + server.baseUrl());
    }
}
