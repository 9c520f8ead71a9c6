// Stand-in server module (part of StubServer): a store's staff (list, remove), their orders behind the staff
// reports (sales totals, sales detail, one order, sales returns, collections) and the stock list.
// orders rows (saved by the app's order screens, or added by tests through addOrder): orderId, storeId, userId,
// orderType ("out" sale, "return" sales return, "in" goods in, "inreturn" goods-in return, "loss", "stocktake"
// (quantity counted)), customerName, supplierId, supplierName, billDate (ms), billAmount, profit, debt (credit
// part), orderStatus ("1" normal, "0" revoked), goods [{itemId, goodsName, unit, price, quantity, amount}].
package com.example.kingnew.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.example.kingnew.stub.Data.find;
import static com.example.kingnew.stub.Data.findAll;
import static com.example.kingnew.stub.Data.get;
import static com.example.kingnew.stub.Data.obj;

public class StaffEndpoints {
    /** order kinds that take goods out of stock */
    private static final List<String> OUTGOING = Arrays.asList("out", "inreturn", "loss");

    public static void register(final StubServer s) {
        final Data d = s.data;
        s.on("user", "get-store-users-with-app", body -> {
            s.requireUser(body);
            JSONArray list = new JSONArray();
            for (JSONObject su : findAll(d.storeUsers, "storeId", body.getString("storeId"))) {
                JSONObject u = find(d.users, "userId", su.getString("userId"));
                list.put(obj("userId", u.getString("userId"), "firstName", u.getString("firstName"),
                        "screenName", u.getString("screenName"), "userStoreRole", su.getString("userStoreRole")));
            }
            return list;
        });
        s.on("user", "unset-store-user", body -> {
            s.requireUser(body);
            JSONObject su = find(findAll(d.storeUsers, "storeId", body.getString("storeId")), "userId", body.getString("userId"));
            if (su == null) throw new Exception("店员不存在");
            if ("1".equals(su.getString("userStoreRole"))) throw new Exception("不能删除店主");
            d.storeUsers.remove(su);
            return obj("storeId", su.getString("storeId"), "userId", su.getString("userId"));
        });
        s.on("goodsstocktake", "get-goods-out-info-by-user-id", body -> {
            s.requireUser(body);
            Map<String, BigDecimal[]> byUser = new LinkedHashMap<>();
            for (JSONObject su : findAll(d.storeUsers, "storeId", body.getString("storeId"))) {
                byUser.put(su.getString("userId"), new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            }
            BigDecimal sale = BigDecimal.ZERO, profit = BigDecimal.ZERO;
            for (JSONObject o : orders(d, body, "out", false)) {
                BigDecimal[] t = byUser.get(o.getString("userId"));
                if (t == null || !"1".equals(o.getString("orderStatus"))) continue;
                t[0] = t[0].add(num(o, "billAmount"));
                t[1] = t[1].add(num(o, "profit"));
                t[2] = t[2].add(num(o, "debt"));
                sale = sale.add(num(o, "billAmount"));
                profit = profit.add(num(o, "profit"));
            }
            JSONArray users = new JSONArray();
            for (Map.Entry<String, BigDecimal[]> e : byUser.entrySet()) {
                BigDecimal[] t = e.getValue();
                users.put(obj("userId", e.getKey(), "userName", find(d.users, "userId", e.getKey()).getString("firstName"),
                        "allUsersale", t[0].toPlainString(), "allUserprofit", t[1].toPlainString(), "SXE", t[2].toPlainString()));
            }
            return obj("allSale", sale.toPlainString(), "allProfit", profit.toPlainString(), "users", users);
        });
        s.on("goodsoutorder", "get-out-orders-by-g_-c_-u_-t_-s", body -> {
            s.requireUser(body);
            JSONArray list = new JSONArray();
            for (JSONObject o : orders(d, body, "out", true)) {
                JSONArray goods = new JSONArray();
                JSONArray lines = o.getJSONArray("goods");
                for (int i = 0; i < lines.length(); i++) goods.put(obj("goodsName", lines.getJSONObject(i).getString("goodsName")));
                list.put(obj("orderId", o.getString("orderId"), "billDate", o.getString("billDate"), "billAmount", o.getString("billAmount"),
                        "customerName", o.getString("customerName"), "orderStatus", o.getString("orderStatus"), "goods", goods));
            }
            return list;
        });
        s.on("goodsoutorder", "get-out-orders-by-order-id", body -> {
            s.requireUser(body);
            JSONObject o = get(d.orders, "orderId", body.getString("orderId"), "单据不存在");
            if (!o.getString("storeId").equals(body.getString("storeId"))) throw new Exception("单据不存在");
            return o;
        });
        s.on("goodsoutorderreturn", "get-goods-out-order-return-by-user-id", body -> {
            s.requireUser(body);
            JSONArray list = new JSONArray();
            for (JSONObject o : orders(d, body, "return", true)) {
                list.put(obj("billDate", o.getString("billDate"), "customerName", o.getString("customerName"), "totalAmount", o.getString("billAmount")));
            }
            return list;
        });
        // collections (accountType 2) the user entered for the store's customers; accountDate comes in seconds
        s.on("goodsoutaccount", "get-accounts-by-user-id", body -> {
            s.requireUser(body);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : d.table("customerAccounts")) {
                JSONObject c = find(d.customers, "customerId", a.optString("customerId"));
                long ms = a.optLong("accountDate") * 1000;
                if (a.optInt("accountType") != 2 || c == null || !c.getString("storeId").equals(body.getString("storeId"))
                        || !a.optString("userId").equals(body.getString("userId")) || !inRange(body, ms)) continue;
                rows.add(obj("accountDate", ms, "customerName", c.getString("customerName"), "status", a.optInt("status", 1),
                        "discountAmount", a.optString("discountAmount", "0"), "accountAmount", num(a, "accountAmount").negate().doubleValue()));
            }
            rows.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("accountDate")).reversed());
            return new JSONArray(rows);
        });
        // the order screens: one orders row of the endpoint's kind, made by the signed-in user now
        String[][] kinds = {{"goodsoutorder", "add-goods-out-order", "out"}, {"goodsoutorderreturn", "add-goods-out-order-return", "return"},
                {"goodsinorder", "add-goods-in-order", "in"}, {"goodsinorderreturn", "add-goods-in-order-return", "inreturn"},
                {"goodsfrmloss", "add-goods-frmloss", "loss"}, {"goodsstocktake", "add-goods-stocktake", "stocktake"}};
        for (String[] kind : kinds) s.on(kind[0], kind[1], body -> saveOrder(d, body, s.requireUser(body), kind[2]));
        // each goods item of the store's group: stock (goods in + sales returns - sales - goods-in returns - losses, or
        // the last count since), its value at the sales price, last goods-in date
        s.on("goodsstocktake", "get-goods-stock-detail", body -> {
            s.requireUser(body);
            String groupId = get(d.stores, "storeId", body.getString("storeId"), "店铺不存在").getString("groupId");
            JSONArray list = new JSONArray();
            for (JSONObject item : findAll(d.goods, "groupId", groupId)) {
                BigDecimal stock = BigDecimal.ZERO;
                long last = 0;
                for (JSONObject o : d.orders) {
                    if (!o.getString("storeId").equals(body.getString("storeId")) || !"1".equals(o.optString("orderStatus", "1"))) continue;
                    JSONArray lines = o.getJSONArray("goods");
                    for (int i = 0; i < lines.length(); i++) {
                        JSONObject line = lines.getJSONObject(i);
                        if (!line.optString("itemId").equals(item.getString("itemId"))) continue;
                        BigDecimal q = num(line, "quantity");
                        String type = o.getString("orderType");
                        stock = "stocktake".equals(type) ? q : OUTGOING.contains(type) ? stock.subtract(q) : stock.add(q);
                        if ("in".equals(type)) last = Math.max(last, o.getLong("billDate"));
                    }
                }
                BigDecimal price = num(item, "salesGuidancePrice");
                list.put(obj("itemId", item.getString("itemId"), "name", item.getString("name"), "quantity", "库存：" + stock.stripTrailingZeros().toPlainString() + " " + item.optString("primaryUnit"),
                        "goodsCount", stock.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " 元",
                        "date", last == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(last))));
            }
            return list;
        });
    }

    /** Test hook: a staff member (role "2") of the store who can log in with phone/password. */
    public static JSONObject addStaff(StubServer s, String storeId, String phone, String password, String name) throws Exception {
        synchronized (s.data) {
            JSONObject u = AccountEndpoints.addUser(s.data, phone, password, name);
            s.data.storeUsers.add(obj("storeId", storeId, "userId", u.getString("userId"), "userStoreRole", "2"));
            return u;
        }
    }

    /** Test hook: an order (row format above); gets an orderId and, when missing, orderStatus "1". */
    public static JSONObject addOrder(StubServer s, JSONObject order) throws Exception {
        synchronized (s.data) {
            return addOrder(s.data, order);
        }
    }

    private static JSONObject addOrder(Data d, JSONObject order) throws Exception {
        order.put("orderId", d.nextId());
        if (!order.has("orderStatus")) order.put("orderStatus", "1");
        d.orders.add(order);
        return order;
    }

    /** A new order of the type from the app's body (storeId, customer or supplier, goods lines); a sale's profit is
     *  counted against each item's last goods-in price. */
    private static JSONObject saveOrder(Data d, JSONObject body, JSONObject user, String type) throws Exception {
        get(d.stores, "storeId", body.getString("storeId"), "店铺不存在");
        JSONArray lines = body.optJSONArray("goods");
        if (lines == null || lines.length() == 0) throw new Exception("请选择商品");
        BigDecimal total = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            BigDecimal amount = num(line, "price").multiply(num(line, "quantity"));
            line.put("amount", amount.toPlainString());
            total = total.add(amount);
            BigDecimal cost = BigDecimal.ZERO;
            for (JSONObject o : d.orders) {
                JSONArray in = o.getJSONArray("goods");
                for (int j = 0; j < in.length(); j++) {
                    if ("in".equals(o.getString("orderType")) && in.getJSONObject(j).optString("itemId").equals(line.optString("itemId"))) {
                        cost = num(in.getJSONObject(j), "price");
                    }
                }
            }
            profit = profit.add(amount.subtract(cost.multiply(num(line, "quantity"))));
        }
        return addOrder(d, obj("storeId", body.getString("storeId"), "userId", user.getString("userId"), "orderType", type,
                "customerName", body.optString("customerName"), "supplierId", body.optString("supplierId"),
                "supplierName", body.optString("supplierName"), "billDate", System.currentTimeMillis(), "billAmount", total.toPlainString(),
                "profit", "out".equals(type) ? profit.toPlainString() : "0", "debt", "0", "goods", lines));
    }

    /** The store's orders of the type (of the body's user when byUser) with billDate in the body's time range, newest first. */
    private static List<JSONObject> orders(Data d, JSONObject body, String type, boolean byUser) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : d.orders) {
            if (o.getString("storeId").equals(body.getString("storeId")) && type.equals(o.getString("orderType"))
                    && (!byUser || o.getString("userId").equals(body.getString("userId"))) && inRange(body, o.getLong("billDate"))) list.add(o);
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("billDate")).reversed());
        return list;
    }

    private static boolean inRange(JSONObject body, long ms) {
        return ms >= body.optLong("startTime", 0) && ms <= body.optLong("endTime", Long.MAX_VALUE);
    }

    private static BigDecimal num(JSONObject o, String key) {
        String v = o.optString(key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }
}
