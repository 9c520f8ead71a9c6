// Stand-in server module (part of StubServer): company, login, accounts, SMS codes, stores, VIP state,
// SMS credit, app version, start-up config. Seeds the experience account (Constants.ExperienceZH/MM).
package com.example.kingnew.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Random;

import static com.example.kingnew.stub.Data.find;
import static com.example.kingnew.stub.Data.findAll;
import static com.example.kingnew.stub.Data.get;
import static com.example.kingnew.stub.Data.obj;

public class AccountEndpoints {
    private static final Random random = new Random();

    public static void register(final StubServer s) throws Exception {
        final Data d = s.data;
        JSONObject demo = addUser(d, "EXPERIENCE_ACCOUNT", "EXPERIENCE_PASSWORD", "体验账号");
        addStore(d, demo, "", "体验店");

        s.on("company", "get-company-by-web-id-from-with-app", body -> d.company);
        s.on("appconfig", "get-config", body -> d.config);
        s.on("banner", "get-banners", body -> new JSONArray(d.table("banners")));
        s.on("appversion", "get-latest-version", body -> {
            JSONObject v = new JSONObject(d.version.toString());
            if (v.optString("url").startsWith("/")) v.put("url", s.baseUrl() + v.getString("url"));
            return v;
        });

        s.on("user", "is-login-multistore", body -> {
            JSONObject u = s.user(body);
            if (u == null) throw new Exception("用户名或密码错误");
            JSONArray stores = new JSONArray();
            for (JSONObject su : findAll(d.storeUsers, "userId", u.getString("userId"))) {
                JSONObject store = new JSONObject(find(d.stores, "storeId", su.getString("storeId")).toString());
                stores.put(store.put("userStoreRole", su.getString("userStoreRole")));
            }
            return obj("userId", u.getString("userId"), "firstName", u.getString("firstName"),
                    "portraitURL", u.getString("portraitURL"), "companyId", u.getString("companyId"), "stores", stores);
        });
        s.on("verifysmscode", "add-verify-sms-code", body -> {
            String phone = body.getString("number");
            String type = body.getString("type");
            boolean known = find(d.users, "screenName", phone) != null;
            if (known && !"1".equals(type)) throw new Exception("该手机号已注册");
            if (!known && "1".equals(type)) throw new Exception("该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            d.smsCodes.put(phone, code);
            // No text message is sent: the code is only kept in smsCodes and printed to standard
            // output, so it can be read only from there, whereas a real verification service
            // delivers it to the phone.
            System.out.println("[StubServer] SMS code for " + phone + ": " + code);
            return obj("generateResult", true);
        });
        s.on("verifysmscode", "check-verify-sms-code", body -> {
            checkCode(d, body.getString("number"), body.getString("verifyCode"));
            return obj("result", true);
        });
        s.on("user", "add-user", body -> {
            String phone = newPhone(d, body);
            return obj("userId", addUser(d, phone, body.getString("password"), "").getString("userId"));
        });
        s.on("user", "reset-password", body -> {
            String phone = body.getString("screenName");
            checkCode(d, phone, body.getString("verifyCode"));
            get(d.users, "screenName", phone, "该手机号未注册").put("password", body.getString("password"));
            d.smsCodes.remove(phone);
            return obj("result", true);
        });
        s.on("user", "update-password", body -> {
            JSONObject u = s.requireUser(body);
            if (!body.getString("password1").equals(body.getString("password2"))) throw new Exception("两次输入的密码不一致");
            u.put("password", body.getString("password1"));
            return obj("result", true);
        });
        s.on("user", "update-first-name", body -> {
            s.requireUser(body).put("firstName", body.getString("firstName"));
            return obj("result", true);
        });
        s.on("user", "update-screen-name", body -> {
            JSONObject u = s.requireUser(body);
            u.put("screenName", newPhone(d, body));
            return obj("result", true);
        });
        s.on("user", "update-portrait", body -> {
            JSONObject u = s.requireUser(body);
            String path = "/portrait/" + u.getString("userId") + ".png";
            // The picture is kept only in the in-memory files map and served from the returned
            // relative path, so it is gone once the Data instance is.
            d.files.put(path, Base64.getMimeDecoder().decode(body.getString("bytes")));
            u.put("portraitURL", path);
            return obj("portraitURL", path);
        });

        s.on("store", "add-store", body -> {
            String name = body.optString("storeName");
            if (name.isEmpty()) throw new Exception("店铺名称不能为空");
            return addStore(d, s.requireUser(body), body.optString("groupId"), name);
        });
        s.on("store", "update-store", body -> {
            s.requireUser(body);
            JSONObject store = get(d.stores, "storeId", body.optString("storeId"), "店铺不存在");
            for (String key : new String[]{"storeName", "storeAddress", "storeContact", "storePhone"}) {
                if (body.has(key)) store.put(key, body.getString(key));
            }
            return store;
        });
        s.on("store", "get-vip-state", body ->
                obj("vipState", get(d.stores, "storeId", body.optString("storeId"), "店铺不存在").getString("vipState")));
        s.on("sms", "get-sms-quantity", body ->
                obj("quantity", get(d.stores, "storeId", body.optString("storeId"), "店铺不存在").getInt("smsQuantity")));
        s.on("sms", "send-sms", body -> {
            JSONObject store = get(d.stores, "storeId", body.optString("storeId"), "店铺不存在");
            JSONArray ids = body.getJSONArray("customerIds");
            int left = store.getInt("smsQuantity");
            if (left < ids.length()) return obj("insufficient", true, "quantity", left);
            // Nothing is delivered to any customer: each recipient only gets an smsSent row, and
            // the store's credit is lowered by the count, as if every message had gone out.
            for (int i = 0; i < ids.length(); i++) {
                d.table("smsSent").add(obj("storeId", store.getString("storeId"), "customerId", ids.getString(i),
                        "templateType", body.optInt("templateType"), "content", body.optString("content")));
            }
            store.put("smsQuantity", left - ids.length());
            return obj("sent", ids.length(), "quantity", left - ids.length());
        });
        s.on("clearbussinesdata", "get-group-clear-bussines-data-status", body -> {
            JSONObject request = find(d.table("clearRequests"), "groupId", body.optString("groupId"));
            return request == null ? obj() : request;
        });
    }

    private static void checkCode(Data d, String phone, String code) throws Exception {
        if (code == null || !code.equals(d.smsCodes.get(phone))) throw new Exception("验证码错误");
    }

    /** body's screenName, a number no account uses, once its verifyCode checks; the code is used up. */
    private static String newPhone(Data d, JSONObject body) throws Exception {
        String phone = body.getString("screenName");
        checkCode(d, phone, body.getString("verifyCode"));
        if (find(d.users, "screenName", phone) != null) throw new Exception("该手机号已注册");
        d.smsCodes.remove(phone);
        return phone;
    }

    public static JSONObject addUser(Data d, String phone, String password, String firstName) {
        JSONObject u = obj("userId", d.nextId(), "screenName", phone, "password", password, "firstName", firstName,
                "portraitURL", "", "companyId", d.company.optString("companyId"));
        d.users.add(u);
        return u;
    }

    /** A new store owned by the user (groupId "" starts a new group); answers the store with userStoreRole "1". */
    public static JSONObject addStore(Data d, JSONObject owner, String groupId, String name) throws Exception {
        JSONObject store = obj("storeId", d.nextId(), "storeName", name, "groupId", groupId.isEmpty() ? d.nextId() : groupId,
                "storeAddress", "", "storeContact", owner.getString("firstName"), "storePhone", owner.getString("screenName"),
                "vipState", "NOTVIP", "smsQuantity", 0);
        d.stores.add(store);
        d.storeUsers.add(obj("storeId", store.getString("storeId"), "userId", owner.getString("userId"), "userStoreRole", "1"));
        return new JSONObject(store.toString()).put("userStoreRole", "1");
    }
}
