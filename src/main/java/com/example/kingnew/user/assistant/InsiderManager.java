/*
 * Lists the store's staff and opens AssistantInfoActivity for the tapped entry. The list is
 * fetched in onResume, so it reloads each time the screen comes back to the front, for example
 * after an assistant was deleted. Two parallel lists are kept: staff holds the raw JSON objects,
 * and the ArrayAdapter holds the display strings. Both are filled in the same loop, so one row
 * position indexes both. A button opens the sales totals screen.
 */
package com.example.kingnew.user.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 店员管理：本店店员列表，点选进入店员页；"销售统计" 看每个店员的业绩。 */
public class InsiderManager extends BaseActivity {
    /**
     * staff has the same order and length as the adapter's items, and onItemClick relies on that.
     */
    private final List<JSONObject> staff = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insider_manager);
        ((TextView) findViewById(R.id.actionbar_title)).setText("店员管理");
        findViewById(R.id.insider_sales_total_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AssistantSalesTotalActivity.class));
            }
        });
        ListView list = (ListView) findViewById(R.id.insider_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into staff because both lists are filled together.
                JSONObject u = staff.get(position);
                startActivity(new Intent(mContext, AssistantInfoActivity.class)
                        .putExtra("userId", u.optString("userId")).putExtra("userName", u.optString("firstName")));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // singletonMap builds an immutable one-key map, so storeId is the only parameter sent.
        ApiRequest.send("user", "get-store-users-with-app", Collections.<String, Object>singletonMap("storeId", UserSession.storeId),
                new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            ApiException.checkResponse(response, mContext);
                            JSONArray array = new JSONArray(response);
                            // Both lists are cleared only after the response passes checkResponse
                            // and parses as an array, so a failed reload keeps the old rows. If an
                            // element fails to parse midway, the rows added so far stay in place.
                            staff.clear();
                            adapter.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject u = array.getJSONObject(i);
                                staff.add(u);
                                // Example: firstName "Ann", screenName "ann01" and userStoreRole
                                // "1" give "Ann  ann01" followed by the owner tag. Any other role
                                // value adds nothing.
                                adapter.add(u.optString("firstName") + "  " + u.optString("screenName")
                                        + ("1".equals(u.optString("userStoreRole")) ? "  (店主)" : ""));
                            }
                        } catch (Exception e) {
                            onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.show(mContext, ToastUtils.errorMessage(error, mContext, "获取店员列表失败"));
                    }
                });
    }
}
