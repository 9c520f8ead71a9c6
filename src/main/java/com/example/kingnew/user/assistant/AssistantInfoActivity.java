/*
 * Shows one assistant, identified by the userId and userName extras. Three buttons open
 * AssistantRecordActivity for sales, returns or collections, passing the record type and both
 * extras on. A delete button asks the presenter to remove the assistant, and the onDeleteSuccess
 * callback closes the screen.
 */
package com.example.kingnew.user.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.present.PresenterAssistantInfo;
import com.example.kingnew.view.AssistantInfoView;

/** 店员页：销售明细、销售退货、收款记录，删除店员。 */
public class AssistantInfoActivity extends BaseActivity implements AssistantInfoView {
    private PresenterAssistantInfo presenter;
    private String userId, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_info);
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        ((TextView) findViewById(R.id.actionbar_title)).setText("店员信息");
        ((TextView) findViewById(R.id.assistant_name_tv)).setText(userName);
        findViewById(R.id.assistant_sales_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecords(AssistantRecordActivity.SALES);
            }
        });
        findViewById(R.id.assistant_returns_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecords(AssistantRecordActivity.RETURNS);
            }
        });
        findViewById(R.id.assistant_collec_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecords(AssistantRecordActivity.COLLECTIONS);
            }
        });
        // The presenter gets this view before the delete listener below can call it.
        presenter = appComponent.assistantInfoPresenter();
        presenter.setView(this);
        findViewById(R.id.assistant_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteAssistant(userId);
            }
        });
    }

    /**
     * type must be SALES, RETURNS or COLLECTIONS, because AssistantRecordActivity uses it to pick
     * its title and its loading branch.
     */
    private void openRecords(int type) {
        startActivity(new Intent(this, AssistantRecordActivity.class)
                .putExtra("type", type).putExtra("userId", userId).putExtra("userName", userName));
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onDeleteSuccess() {
        // Closes only after the presenter confirms deletion. If InsiderManager opened this screen,
        // its onResume then reloads the staff list without the deleted assistant.
        finish();
    }
}
