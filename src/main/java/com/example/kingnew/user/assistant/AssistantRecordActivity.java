/*
 * Lists one kind of record over the last 30 days, chosen by the integer extra type. Sales and
 * returns go through their presenters, which call back showSalesDetails or showReturns to fill a
 * sticky-header adapter. Collections are fetched directly with ApiRequest and parsed with Gson.
 * Tapping a sales row asks the presenter for that order, and showItemDetail turns the returned
 * JSON into a dialog. The static range helper builds the shared query map and is also used by
 * AssistantSalesTotalActivity.
 */
package com.example.kingnew.user.assistant;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.javabean.AssistantOrderReturnBean;
import com.example.kingnew.javabean.CollecDetailBean;
import com.example.kingnew.javabean.SalesDetailBean;
import com.example.kingnew.myadapter.AssistantCollecAdapter;
import com.example.kingnew.myadapter.AssistantReturnAdapter;
import com.example.kingnew.myadapter.AssistantSalesdetailAdapter;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterAssistantSalesDetail;
import com.example.kingnew.present.PresenterAssistantSalesReturn;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.view.AssistantSalesDetailView;
import com.example.kingnew.view.AssistantSalesReturnView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 一个店员近 30 天的销售明细、销售退货或收款记录（extra "type"），按日期分组。 */
public class AssistantRecordActivity extends BaseActivity implements AssistantSalesDetailView, AssistantSalesReturnView {
    /**
     * These values double as indexes into the title array in onCreate, so they must stay 0, 1 and
     * 2 in that order.
     */
    static final int SALES = 0, RETURNS = 1, COLLECTIONS = 2;
    /**
     * Each adapter is set only for its own type (salesAdapter for SALES, returnAdapter for
     * RETURNS), and the matching show callback writes into it.
     */
    private AssistantSalesdetailAdapter salesAdapter;
    private AssistantReturnAdapter returnAdapter;

    /** storeId、userId(可为空) 与近 30 天的起止时间(毫秒)。 */
    static Map<String, Object> range(String userId) {
        // A new map is built on every call, so callers can add keys without affecting each other.
        Map<String, Object> params = new HashMap<>();
        long now = System.currentTimeMillis();
        params.put("storeId", UserSession.storeId);
        // With null the key is left out entirely, which is how AssistantSalesTotalActivity asks
        // for the whole store.
        if (userId != null) params.put("userId", userId);
        // 30L keeps the arithmetic in long. 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is
        // above Integer.MAX_VALUE (2,147,483,647) and would overflow as int.
        params.put("startTime", now - 30L * 24 * 3600 * 1000);
        params.put("endTime", now);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_list);
        // A missing extra falls back to SALES.
        int type = getIntent().getIntExtra("type", SALES);
        Map<String, Object> params = range(getIntent().getStringExtra("userId"));
        ((TextView) findViewById(R.id.actionbar_title)).setText(new String[]{"销售明细", "销售退货", "收款记录"}[type]
                + " - " + getIntent().getStringExtra("userName"));
        RecyclerView list = (RecyclerView) findViewById(R.id.plain_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        if (type == SALES) {
            final PresenterAssistantSalesDetail presenter = appComponent.assistantSalesDetailPresenter();
            presenter.setView(this);
            salesAdapter = new AssistantSalesdetailAdapter(this, new ArrayList<SalesDetailBean>());
            salesAdapter.setOnItemClickListener(new AssistantSalesdetailAdapter.SalesdetailItemClickListener() {
                @Override
                public void onItemClick(View view, SalesDetailBean bean, int position) {
                    // The detail request is keyed only by store and order id, so the 30-day range
                    // is not sent.
                    Map<String, Object> p = new HashMap<>();
                    p.put("storeId", UserSession.storeId);
                    p.put("orderId", bean.getOrderId());
                    presenter.requestSalesDetailItemData(p);
                }
            });
            list.setAdapter(salesAdapter);
            // The decoration reads its headers from this same adapter instance, so the list and
            // the decoration must share it.
            list.addItemDecoration(new StickyRecyclerHeadersDecoration(salesAdapter));
            presenter.requestSalesDetailData(params);
        } else if (type == RETURNS) {
            PresenterAssistantSalesReturn presenter = appComponent.assistantSalesReturnPresenter();
            presenter.setView(this);
            returnAdapter = new AssistantReturnAdapter(this, new ArrayList<AssistantOrderReturnBean>());
            list.setAdapter(returnAdapter);
            list.addItemDecoration(new StickyRecyclerHeadersDecoration(returnAdapter));
            presenter.requestSalesReturnData(params);
        } else {
            // The adapter is final because the network callback in loadCollections captures it.
            final AssistantCollecAdapter adapter = new AssistantCollecAdapter(this);
            list.setAdapter(adapter);
            list.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
            loadCollections(params, adapter);
        }
    }

    private void loadCollections(Map<String, Object> params, final AssistantCollecAdapter adapter) {
        showLoading();
        ApiRequest.send("goodsoutaccount", "get-accounts-by-user-id", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                // The indicator is hidden before parsing, so it is also dismissed when parsing
                // fails.
                hideLoading();
                try {
                    // checkResponse runs first. Any exception from it or from Gson is routed to
                    // onError with its message.
                    ApiException.checkResponse(response, mContext);
                    List<CollecDetailBean> items = new Gson().fromJson(response, new TypeToken<List<CollecDetailBean>>() {
                    }.getType());
                    adapter.setData(items);
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                // The failure text, the context and this screen's fallback text go to
                // errorMessage, which picks what to show.
                showMessage(ToastUtils.errorMessage(error, mContext, "获取收款记录失败"));
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showSalesDetails(List<SalesDetailBean> details) {
        // Called by the sales presenter, and only ever set up when type is SALES.
        salesAdapter.setSales(details);
    }

    @Override
    public void showReturns(List<AssistantOrderReturnBean> returns) {
        returnAdapter.setBills(returns);
    }

    /** 单据详情：客户、金额与各商品的数量和金额。 */
    @Override
    public void showItemDetail(String json) {
        // Fields missing from the JSON become empty strings through optString, and a missing goods
        // array just adds no lines. For example, two goods entries add two lines, each starting
        // with a newline. A malformed top-level string or a goods entry that is not an object
        // throws: the error message is shown and no dialog opens.
        StringBuilder text = new StringBuilder();
        try {
            JSONObject order = new JSONObject(json);
            text.append("客户：").append(order.optString("customerName")).append("\n金额：")
                    .append(DecimalFormatter.format(order.optString("billAmount"))).append(" 元\n");
            JSONArray goods = order.optJSONArray("goods");
            for (int i = 0; goods != null && i < goods.length(); i++) {
                JSONObject g = goods.getJSONObject(i);
                text.append("\n").append(g.optString("goodsName")).append("  ×").append(g.optString("quantity"))
                        .append("  ").append(DecimalFormatter.format(g.optString("amount"))).append(" 元");
            }
        } catch (Exception e) {
            showMessage("单据详情格式错误");
            return;
        }
        // The dialog is built only after the whole text was parsed, so partial text never appears.
        new AlertDialog.Builder(this).setTitle("单据详情").setMessage(text).setPositiveButton("确定", null).show();
    }
}
