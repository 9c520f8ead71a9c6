/*
 * Shows store-wide sales for the last 30 days. The presenter is queried with
 * AssistantRecordActivity.range(null), so no userId is sent. showTotal writes the summary line and
 * fills the per-assistant list. Tapping a row opens AssistantInfoActivity with that assistant's
 * userId and userName.
 */
package com.example.kingnew.user.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.AssistantGoodsOutInfoBean;
import com.example.kingnew.javabean.UserSalesInfoBean;
import com.example.kingnew.myadapter.AssistantSalesInfoAdapter;
import com.example.kingnew.present.PresenterAssistantSalesTotal;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.view.AssistantSalesTotalView;

import java.util.ArrayList;

/** 店员销售统计（近 30 天）：合计与每个店员的销售额、毛利、赊销额；点店员进入店员页。 */
public class AssistantSalesTotalActivity extends BaseActivity implements AssistantSalesTotalView {
    /**
     * Five opaque ARGB colours (alpha 0xff) handed to the adapter.
     */
    private static final int[] COLORS = {0xff48a2f5, 0xfff76f6f, 0xff00c6a0, 0xfff5a623, 0xff9b59b6};
    private AssistantSalesInfoAdapter adapter;
    private TextView totalTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_sales_total);
        ((TextView) findViewById(R.id.actionbar_title)).setText("销售统计");
        totalTv = (TextView) findViewById(R.id.assistant_total_tv);
        // The list starts empty, and rows arrive only through showTotal.
        adapter = new AssistantSalesInfoAdapter(this, COLORS, new ArrayList<UserSalesInfoBean>());
        adapter.setOnItemClickListener(new AssistantSalesInfoAdapter.SalesInfoItemClickListener() {
            @Override
            public void onItemClick(View view, UserSalesInfoBean bean, int position) {
                startActivity(new Intent(mContext, AssistantInfoActivity.class)
                        .putExtra("userId", bean.getUserId()).putExtra("userName", bean.getUserName()));
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.assistant_sales_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        PresenterAssistantSalesTotal presenter = appComponent.assistantSalesTotalPresenter();
        presenter.setView(this);
        // The 30-day window is computed once here and is not recomputed when the screen resumes.
        presenter.requestSalesTotalData(AssistantRecordActivity.range(null));
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showTotal(AssistantGoodsOutInfoBean info) {
        totalTv.setText("销售额 " + DecimalFormatter.format(info.getAllSale()) + " 元   毛利 " + DecimalFormatter.format(info.getAllProfit()) + " 元");
        // A null user list from the server becomes an empty list, so the adapter is never given
        // null.
        adapter.setUsers(info.getUsers() == null ? new ArrayList<UserSalesInfoBean>() : info.getUsers());
    }
}
