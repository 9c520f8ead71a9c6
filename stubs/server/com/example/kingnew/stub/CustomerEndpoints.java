// Stand-in server module (part of StubServer): a store's customers and their account entries.
// customers rows: customerId, storeId, customerName, screenName (phone, or "ls" for the walk-in customer),
// address, status (1 enabled, 0 disabled), account (text; > 0 debt, < 0 prepaid balance),
// isAccountCSQK / isAccountCSYE ("1" once the initial debt / balance is recorded).
// customerAccounts rows: accountId, customerId, accountType (2 collection/prepayment, 3 initial debt,
// 7 initial balance, 8 refund), accountAmount, discountAmount, accountDate (seconds), note, status, userId (who entered it).
package com.example.kingnew.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.example.kingnew.stub.Data.find;
import static com.example.kingnew.stub.Data.findAll;
import static com.example.kingnew.stub.Data.get;
import static com.example.kingnew.stub.Data.obj;

public class CustomerEndpoints {

    public static void register(final StubServer s) {
        final Data d = s.data;
        final List<JSONObject> accounts = d.table("customerAccounts");

        s.on("customer", "get-store-customers", body -> {
            s.requireUser(body);
            return obj("customers", new JSONArray(findAll(d.customers, "storeId", body.getString("storeId"))));
        });
        s.on("customer", "add-customer", body -> {
            s.requireUser(body);
            String storeId = body.getString("storeId");
            String name = body.optString("customerName").trim();
            if (name.isEmpty()) throw new Exception("请输入客户名称");
            if (find(findAll(d.customers, "storeId", storeId), "customerName", name) != null) throw new Exception("客户名称已存在");
            return addCustomer(d, storeId, name, body.optString("screenName"), body.optString("address"));
        });
        s.on("customer", "add-scattered-customer", body -> {
            s.requireUser(body);
            String storeId = body.getString("storeId");
            for (JSONObject c : d.customers) {
                if (c.getString("storeId").equals(storeId) && c.getString("screenName").contains("ls")) {
                    throw new Exception("零散客户已存在");
                }
            }
            return addCustomer(d, storeId, "零散客户", "ls", "");
        });
        s.on("customer", "update-customer-status", body -> {
            s.requireUser(body);
            JSONObject c = get(d.customers, "customerId", body.getString("customerId"), "客户不存在");
            return c.put("status", body.getInt("status"));
        });

        s.on("goodsoutaccount", "add-goods-out-account-with-discount", body -> {
            JSONObject user = s.requireUser(body);
            JSONObject c = get(d.customers, "customerId", body.getString("customerId"), "客户不存在");
            BigDecimal amount = new BigDecimal(body.getString("accountAmount"));
            if (amount.signum() < 0) throw new Exception("金额不能为负");
            BigDecimal account = new BigDecimal(c.getString("account"));
            int type = body.getInt("accountType");
            switch (type) {
                case 2: // 收款（优惠部分一并免除）或预收
                    account = account.subtract(amount);
                    break;
                case 8: // 退款：余额减少
                    if (amount.compareTo(account.negate()) > 0) throw new Exception("退款金额应小于等于账户余额");
                    account = account.add(amount);
                    break;
                case 3:
                case 7:
                    if (!"0".equals(c.getString("isAccountCSQK")) || !"0".equals(c.getString("isAccountCSYE"))) {
                        throw new Exception("已录入过初始账款");
                    }
                    account = type == 3 ? account.add(amount) : account.subtract(amount);
                    c.put(type == 3 ? "isAccountCSQK" : "isAccountCSYE", "1");
                    break;
                default:
                    throw new Exception("不支持的账款类型");
            }
            // The new balance is kept only as text in the in-memory customer row, not in lasting
            // storage.
            c.put("account", account.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            String accountId = d.nextId();
            accounts.add(obj("accountId", accountId, "customerId", c.getString("customerId"), "accountType", type,
                    "accountAmount", amount.toPlainString(), "discountAmount", body.optString("discountAmount", "0"),
                    "accountDate", body.getLong("accountDate"), "note", body.optString("note"), "status", 1, "userId", user.getString("userId")));
            return obj("accountId", accountId, "account", c.getString("account"));
        });
        s.on("goodsoutaccount", "get-customer-accounts", body -> {
            s.requireUser(body);
            List<JSONObject> list = findAll(accounts, "customerId", body.getString("customerId"));
            Collections.reverse(list);
            // 新的在前（同一时间的按录入先后倒序）
            list.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("accountDate")).reversed());
            return obj("accounts", new JSONArray(list));
        });
    }

    /** A new enabled customer with account 0.00 (also the tests' seed). */
    public static JSONObject addCustomer(Data d, String storeId, String name, String screenName, String address) {
        JSONObject c = obj("customerId", d.nextId(), "storeId", storeId, "customerName", name, "screenName", screenName,
                "address", address, "status", 1, "account", "0.00", "isAccountCSQK", "0", "isAccountCSYE", "0");
        d.customers.add(c);
        return c;
    }
}
