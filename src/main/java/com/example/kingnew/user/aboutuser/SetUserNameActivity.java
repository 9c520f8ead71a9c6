package com.example.kingnew.user.aboutuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.view.SetUserNameView;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.LoadingDialog;
import com.example.kingnew.present.PresenterSetUserName;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

/**
 * Activity for setting the user's name.
 */
public class SetUserNameActivity extends BaseActivity implements SetUserNameView {

    private Context context;

    private ClearableEditText nameEdit;
    private Button saveButton;
    private TextView titleTv;

    private String name;

    /**
     * Presenter to handle user-name update logic.
     */
    private PresenterSetUserName presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynongziname);
        context = SetUserNameActivity.this;
        initView();
        initListener();
        initData();
        showKeyboard();
    }

    /**
     * Initialize default state: set title, show current session name in EditText
     * and create the presenter.
     */
    private void initData() {
        titleTv.setText("姓名设置");
        nameEdit.setHint("请输入您的姓名");
        if(!TextUtils.isEmpty(UserSession.firstName)){
            nameEdit.setText(UserSession.firstName);
            // Puts the cursor after the prefilled name.
            nameEdit.setSelection(UserSession.firstName.length());
        }

        // Initialize presenter for this View
        presenter = appComponent.presenterSetUserName();
        presenter.setView(this);
    }

    /**
     * Bind views from the layout to local fields.
     */
    private void initView() {
        nameEdit = (ClearableEditText) findViewById(R.id.dianpuname);
        saveButton = (Button) findViewById(R.id.savenongziname);
        titleTv = (TextView) findViewById(R.id.actionbar_title);
    }

    private void initListener() {
        saveButton.setOnClickListener(saveClickListener);
    }

    /**
     * Static, so one dialog is shared across instances. onDestroy cancels and nulls it so the next
     * instance builds one with its own context.
     */
    static volatile LoadingDialog dialog = null;
    /**
     * Save button click handler.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Validate and submit the entered name
            submitUserName();
        }
    };

    /**
     * Validate the entered name and submit to presenter if valid.
     */
    private void submitUserName(){
        // Only an empty string is rejected; a name made of spaces passes.
        if(nameEdit.getText().toString().equals("")){
            ToastUtils.show(SetUserNameActivity.this, "姓名不能为空");
        } else{
            name = nameEdit.getText().toString();
            // The existing dialog is reused on repeated taps. A new one is made only after
            // onDestroy cleared it.
            if(dialog == null){
                dialog = new LoadingDialog(SetUserNameActivity.this,"正在提交数据...");
            }

            dialog.show();
            presenter.updateUserName(name);
        }
    }

    /**
     * Back button in title bar.
     *
     * @param view back button view
     */
    public void btnback(View view) {
        onBackPressed();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onUpdateUserNameSuccess() {
        // updateUserName success
        if(dialog != null){
            dialog.dismiss();
        }
        ToastUtils.show(context, "更新成功");
        setResult(RESULT_OK, new Intent());
        // Goes through the overridden onBackPressed, so the keyboard is hidden before finishing.
        onBackPressed();
    }

    @Override
    public void onUpdateUserNameFailed(String msg) {
        // updateUserName failure
        ToastUtils.show(context, msg);
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Ensure keyboard is hidden before finishing
        nameEdit.post(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); //强制隐藏键盘
                SetUserNameActivity.this.finish();
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Release the loading dialog
        if(dialog != null){
            dialog.cancel();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Toggles the soft keyboard (forced show) if the input method is active.
     */
    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
