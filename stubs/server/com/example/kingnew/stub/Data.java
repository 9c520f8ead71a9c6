// Stand-in server data (part of StubServer): tables of JSONObjects in memory, shared by all endpoint modules.
package com.example.kingnew.stub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private long lastId = 1000;

    /** users: userId, screenName (login phone), password, firstName, portraitURL, companyId */
    public final List<JSONObject> users = table("users");
    /** stores: storeId, storeName, groupId, storeAddress, storeContact, storePhone, vipState, smsQuantity */
    public final List<JSONObject> stores = table("stores");
    /** storeUsers: storeId, userId, userStoreRole ("1" owner, "2" staff) */
    public final List<JSONObject> storeUsers = table("storeUsers");
    public final List<JSONObject> customers = table("customers");
    public final List<JSONObject> suppliers = table("suppliers");
    public final List<JSONObject> goods = table("goods");
    public final List<JSONObject> orders = table("orders");
    /** categories: categoryId, parentId ("" at the top), groupId ("" for every group), name, description;
     *  seeded with the tree every group starts with */
    public final List<JSONObject> categories = table("categories");
    {
        String[] seed = {"1", "", "nz", "农资", "11", "1", "hf", "化肥", "111", "11", "fhf", "复合肥", "112", "11", "df", "氮肥",
                "12", "1", "ny", "农药", "121", "12", "sc", "杀虫剂", "122", "12", "cc", "除草剂",
                "13", "1", "zz", "种子", "131", "13", "ym", "玉米种子", "132", "13", "xm", "小麦种子",
                "14", "1", "qt", "其他", "141", "14", "qt", "其他"};
        for (int i = 0; i < seed.length; i += 4) {
            categories.add(obj("categoryId", seed[i], "parentId", seed[i + 1], "groupId", "", "name", seed[i + 2], "description", seed[i + 3]));
        }
    }
    /** the company the app asks for with its webId */
    public final JSONObject company = obj("companyId", "1", "appId", "1");
    /** the latest app version: versionCode, versionName, url, description */
    public final JSONObject version = obj("versionCode", 1, "versionName", "1.0", "url", "/download/kingnew.apk", "description", "");
    /** the settings appconfig/get-config answers */
    public final JSONObject config = new JSONObject();
    /** GET paths served as bytes (pictures, downloads) */
    public final Map<String, byte[]> files = new HashMap<>();
    /** last SMS verification code per phone number */
    public final Map<String, String> smsCodes = new HashMap<>();

    /** Any named table; created empty on first use. */
    public List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** First row whose key has the value (compared as text), or null. */
    public static JSONObject find(List<JSONObject> table, String key, Object value) {
        for (JSONObject row : table) if (row.optString(key).equals(String.valueOf(value))) return row;
        return null;
    }

    /** Every row whose key has the value (compared as text), in table order. */
    public static List<JSONObject> findAll(List<JSONObject> table, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table) if (row.optString(key).equals(String.valueOf(value))) rows.add(row);
        return rows;
    }

    /** find() that fails with message when nothing matches. */
    public static JSONObject get(List<JSONObject> table, String key, Object value, String message) throws Exception {
        JSONObject row = find(table, key, value);
        if (row == null) throw new Exception(message);
        return row;
    }

    /** A JSONObject from key, value, key, value, ... */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
