package com.example.kingnew.user.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.util.SessionUtils;
import com.example.kingnew.util.UserSession;

/**
 * 我的店铺：列出 UserSession.storeList（extra isSelected 为 true 时为“选择店铺”），选中的店铺保存后返回 RESULT_OK
 */
public class MyStoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_plain);
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(getIntent().getBooleanExtra("isSelected", false) ? "选择店铺" : "我的店铺");
        if (UserSession.storeList == null) return;
        LinearLayout root = (LinearLayout) findViewById(R.id.home_plain_root);
        for (final UserLoginBean.StoresBean store : UserSession.storeList) {
            TextView row = new TextView(this);
            row.setText(store.getStoreName());
            row.setTextSize(16);
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionUtils.saveStore(mContext, store);
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            });
            root.addView(row);
        }
    }
}
