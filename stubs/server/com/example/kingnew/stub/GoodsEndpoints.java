// Stand-in server module (part of StubServer): goods items of a store group (list, page, by supplier,
// by category, add, enable/disable) and the goods category tree.
package com.example.kingnew.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.example.kingnew.stub.Data.get;
import static com.example.kingnew.stub.Data.obj;

public class GoodsEndpoints {
    /** Item keys the app reads; a new item gets each one ("" when the app sent none). */
    private static final String[] ITEM_KEYS = {"name", "primaryUnit", "accessoryUnit", "packingQuantity",
            "salesGuidancePrice", "barCode", "inputCode", "categoryId", "supplierId", "storeId"};

    public static void register(final StubServer s) {
        final Data d = s.data;
        // status 2: every status; otherwise only that status ("1" enabled, "0" disabled)
        s.on("goodsitem", "get-all-items-with-page", body -> {
            List<JSONObject> items = groupItems(d, body, null, "");
            int start = Math.min(body.optInt("start"), items.size());
            int end = Math.min(start + body.optInt("pageSize", 20), items.size());
            return new JSONArray(items.subList(start, end));
        });
        // the supplier's items: its own and those bought from it (goods-in orders), priced at
        // the last goods-in line's price (the purchase price)
        s.on("goodsitem", "get-items-by-supplier", body -> {
            JSONArray items = new JSONArray();
            for (JSONObject item : groupItems(d, body, null, body.optString("keyword"))) {
                JSONObject row = new JSONObject(item.toString());
                boolean bought = item.optString("supplierId").equals(body.optString("supplierId"));
                for (JSONObject o : Data.findAll(d.orders, "supplierId", body.optString("supplierId"))) {
                    JSONArray lines = o.getJSONArray("goods");
                    for (int i = 0; i < lines.length(); i++) {
                        if ("in".equals(o.optString("orderType")) && lines.getJSONObject(i).optString("itemId").equals(item.getString("itemId"))) {
                            bought = true;
                            row.put("price", lines.getJSONObject(i).optString("price"));
                        }
                    }
                }
                if (bought) items.put(row);
            }
            return items;
        });
        // group-category answers name/price as goodsName/price
        s.on("goodsitem", "get-items-by-group-category", body -> {
            JSONArray result = new JSONArray();
            for (JSONObject item : groupItems(d, body, "categoryId", "")) {
                result.put(new JSONObject(item.toString()).put("goodsName", item.getString("name"))
                        .put("price", item.getString("salesGuidancePrice")));
            }
            return result;
        });
        s.on("goodsitem", "add-goods-item", body -> {
            s.requireUser(body);
            if (body.optString("name").trim().isEmpty()) throw new Exception("请输入商品名称");
            return addItem(d, body);
        });
        s.on("goodsitem", "update-status", body -> {
            s.requireUser(body);
            return get(d.goods, "itemId", body.get("itemId"), "商品不存在").put("status", body.get("status").toString());
        });
        s.on("goodscategory", "get-all-categories-with-app", body -> obj("categorys", children(d, "", body.optString("groupId"))));
    }

    /** A new enabled item of body's groupId with body's ITEM_KEYS (tests seed goods with it too). */
    public static JSONObject addItem(Data d, JSONObject body) throws Exception {
        JSONObject item = obj("itemId", d.nextId(), "groupId", body.optString("groupId"), "status", "1");
        for (String key : ITEM_KEYS) item.put(key, body.optString(key));
        d.goods.add(item);
        return item;
    }

    /** The group's items (status filter as above) whose key equals the body's value, if key is given,
     *  and whose name or codes contain keyword. */
    private static List<JSONObject> groupItems(Data d, JSONObject body, String key, String keyword) {
        String status = body.optString("status", "2");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : Data.findAll(d.goods, "groupId", body.optString("groupId"))) {
            if (!"2".equals(status) && !item.optString("status").equals(status)) continue;
            if (key != null && !item.optString(key).equals(body.optString(key))) continue;
            if (!(item.optString("name") + " " + item.optString("barCode") + " " + item.optString("inputCode")).contains(keyword)) continue;
            items.add(item);
        }
        return items;
    }

    /** The categories under parentId that everyone or the group has, each with its own children. */
    private static JSONArray children(Data d, String parentId, String groupId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject row : Data.findAll(d.categories, "parentId", parentId)) {
            String owner = row.optString("groupId");
            if (!owner.isEmpty() && !owner.equals(groupId)) continue;
            JSONObject node = obj("categoryId", row.optString("categoryId"), "name", row.optString("name"), "description", row.optString("description"));
            JSONArray sub = children(d, row.optString("categoryId"), groupId);
            if (sub.length() > 0) node.put("subCategorys", sub);
            list.put(node);
        }
        return list;
    }
}
