// Stand-in server module (part of StubServer): a store's suppliers (list, detail, add, edit, enable/disable).
// suppliers rows: supplierId, storeId, groupId, supplierName, storeUserName (contact), screenName (phone),
// province, city, county, town, street1, note, status (1 enabled, 0 disabled).
package com.example.kingnew.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.example.kingnew.stub.Data.find;
import static com.example.kingnew.stub.Data.findAll;
import static com.example.kingnew.stub.Data.get;
import static com.example.kingnew.stub.Data.obj;

public class SupplierEndpoints {
    private static final String[] EDITABLE = {"supplierName", "storeUserName", "screenName", "street1", "note"};

    public static void register(final StubServer s) {
        final Data d = s.data;
        s.on("user", "get-store-suppliers-with-app", body -> {
            s.requireUser(body);
            return new JSONArray(findAll(d.suppliers, "storeId", body.getString("storeId")));
        });
        s.on("user", "get-store-supplier-with-app", body -> {
            s.requireUser(body);
            return supplier(d, body);
        });
        s.on("user", "add-store-supplier-with-app", body -> {
            s.requireUser(body);
            checkName(d, body, null);
            JSONObject row = obj("supplierId", d.nextId(), "storeId", body.getString("storeId"),
                    "groupId", body.optString("groupId"), "province", "", "city", "", "county", "", "town", "", "status", 1);
            for (String key : EDITABLE) row.put(key, body.optString(key).trim());
            d.suppliers.add(row);
            return row;
        });
        s.on("user", "update-store-supplier-with-app", body -> {
            s.requireUser(body);
            JSONObject row = supplier(d, body);
            checkName(d, body, row);
            for (String key : EDITABLE) row.put(key, body.optString(key).trim());
            return row;
        });
        // the app sends the supplier's id under "storeId"
        s.on("organization", "update-status", body -> {
            s.requireUser(body);
            return get(d.suppliers, "supplierId", body.getString("storeId"), "供应商不存在").put("status", body.getInt("status"));
        });
    }

    private static JSONObject supplier(Data d, JSONObject body) throws Exception {
        JSONObject row = get(d.suppliers, "supplierId", body.getString("supplierId"), "供应商不存在");
        if (!row.getString("storeId").equals(body.getString("storeId"))) throw new Exception("供应商不存在");
        return row;
    }

    /** A store's supplier names are unique and not empty. */
    private static void checkName(Data d, JSONObject body, JSONObject self) throws Exception {
        String name = body.optString("supplierName").trim();
        if (name.isEmpty()) throw new Exception("请输入供应商名称");
        JSONObject same = find(findAll(d.suppliers, "storeId", body.getString("storeId")), "supplierName", name);
        if (same != null && same != self) throw new Exception("供应商名称已存在");
    }
}
