package com.example.kingnew.basis.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.assistant.CustomerListPresenterImpl;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.util.CustomerJsonUtils;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.view.CustomerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开单选择客户：列出启用的客户，点击返回该客户（键同客户列表的选择结果）。
 */
public class CustomerSelectActivity extends BaseActivity implements CustomerListView {
    private List<CustomerListBean> customers = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_select);
        ((TextView) findViewById(R.id.customer_title)).setText("选择客户");
        findViewById(R.id.customer_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.customer_select_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerListBean bean = customers.get(position);
                Intent intent = new Intent();
                intent.putExtra("storeUserName", bean.getCustomerName());
                intent.putExtra("customerId", bean.getCustomerId());
                intent.putExtra("screenName", bean.getScreenName());
                intent.putExtra("accountval", bean.getAccount());
                intent.putExtra("customermessage", CustomerJsonUtils.toJson(bean));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        CustomerListPresenterImpl presenter = new CustomerListPresenterImpl(this);
        presenter.setView(this);
        showLoading();
        presenter.onGetCustomerList();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onGetCustomerListSuccess(List<CustomerListBean> list) {
        dismissLoading();
        List<String> names = new ArrayList<>();
        for (CustomerListBean bean : list) {
            if (bean.getStatus() == 1) {
                customers.add(bean);
                names.add(bean.getCustomerName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onGetCustomerListFailed(String error) {
        dismissLoading();
        ToastUtils.show(this, error);
    }
}
