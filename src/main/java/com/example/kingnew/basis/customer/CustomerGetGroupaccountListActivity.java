/*
 * Shows one customer's account history. loadAccounts fetches the records for the customerId extra.
 * groupByDay turns them into per-day DayGroup lists of display maps, and DetailAdapter renders
 * those with sticky day headers. The title comes from the customername extra.
 */
package com.example.kingnew.basis.customer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.myadapter.DayGroup;
import com.example.kingnew.myadapter.DetailAdapter;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户账款明细：按日期分组列出该客户的账款记录（DetailAdapter）。
 */
public class CustomerGetGroupaccountListActivity extends BaseActivity {
    private DetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_groupaccount_list);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getIntent().getStringExtra("customername") + " 账款明细");
        RecyclerView list = (RecyclerView) findViewById(R.id.customer_account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailAdapter(this);
        list.setAdapter(adapter);
        // The header decoration is built on the same adapter instance that setGroups fills later.
        list.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        loadAccounts();
    }

    private void loadAccounts() {
        Map<String, Object> param = new HashMap<>();
        param.put("customerId", getIntent().getStringExtra("customerId"));
        showLoading();
        ApiRequest.send("goodsoutaccount", "get-customer-accounts", param, new CommonOkhttpReqListener() {
            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(CustomerGetGroupaccountListActivity.this, ToastUtils.errorMessage(error, CustomerGetGroupaccountListActivity.this, "获取账款明细失败"));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, CustomerGetGroupaccountListActivity.this);
                    // Parsing runs before dismissLoading, so a malformed body goes through
                    // onError, which also dismisses the dialog.
                    adapter.setGroups(groupByDay(new JSONObject(response).getJSONArray("accounts")));
                    dismissLoading();
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }
        });
    }

    /**
     * 服务端按时间倒序返回；相邻同一天的记录归为一组。accountDate 为秒。
     */
    private List<DayGroup> groupByDay(JSONArray accounts) throws Exception {
        List<DayGroup> groups = new ArrayList<>();
        DayGroup group = null;
        String lastDate = null;
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            // The value is converted to milliseconds for the formatters; for example, 1700000000
            // becomes 1700000000000.
            long time = account.getLong("accountDate") * 1000;
            String date = TimeAreaFormat.DATE_FORMAT.format(time);
            // A new group starts whenever the formatted date differs from the previous record's.
            // Only neighbouring records are compared, so dates A, A, B, A give three groups, not
            // two. The first record always opens a group, because lastDate starts as null and
            // equals(null) is false.
            if (!date.equals(lastDate)) {
                group = new DayGroup();
                groups.add(group);
                lastDate = date;
            }
            Map<String, Object> item = new HashMap<>();
            // These map keys, including the capitalised Name, are the keys handed to DetailAdapter
            // for each row.
            item.put("date", date);
            item.put("Name", typeName(account.getInt("accountType")));
            item.put("orderDate", TimeAreaFormat.dateTimeFormat.format(time));
            // The amount string is formatted by DecimalFormatter and given the suffix 元.
            item.put("totalAmount", DecimalFormatter.format(account.getString("accountAmount")) + " 元");
            group.getItems().add(item);
        }
        return groups;
    }

    /**
     * Account types 2, 3, 7 and 8 get their own labels; every other code, including an unknown
     * one, is labelled 销售.
     */
    private static String typeName(int accountType) {
        switch (accountType) {
            case 2:
                return "收款";
            case 3:
                return "初始欠款";
            case 7:
                return "初始余额";
            case 8:
                return "退款";
            default:
                return "销售";
        }
    }
}
