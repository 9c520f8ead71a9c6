/*
 * Collects a phone number and password, stores them in UserSession, and runs a two-step login
 * through the presenter. The first step is onRequestCompanyID. When onRequestCompanyIdSuccess
 * fires, onRequestLogin(false) runs as the second step. Success opens MainActivity and finishes
 * this screen. A failed login clears the stored credentials, while a failure reported through
 * onRefreshFailed only shows the message. The static instance always points at the most recently
 * created login screen.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.view.LoginView;

/**
 * Login with phone and password: company id first, then the login. Extra "addskipbtn" = "true"
 * shows a skip button that opens the home screen without logging in.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    /** The open login screen; the register and reset screens finish it after their login. */
    public static UserLoginActivity instance;

    private EditText phoneEdit;
    private EditText passwordEdit;
    private PresenterUserLogin presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlogin);
        instance = this;
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        View skip = findViewById(R.id.login_skip);
        // equals is called on the literal, so a missing extra (null) hides the button instead of
        // throwing.
        skip.setVisibility("true".equals(getIntent().getStringExtra("addskipbtn")) ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        presenter = appComponent.presenterUserLogin();
        presenter.setView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // An empty phone is reported first, and the password message appears only once the
                // phone is filled. No request is sent while either field is empty.
                if (phoneEdit.getText().length() == 0 || passwordEdit.getText().length() == 0) {
                    ToastUtils.show(this, phoneEdit.getText().length() == 0 ? "请输入手机号" : "请输入密码");
                    break;
                }
                // The credentials go into shared UserSession fields because the presenter calls
                // take no arguments. onLoginFailed resets both to empty strings.
                UserSession.userName = phoneEdit.getText().toString();
                UserSession.password = passwordEdit.getText().toString();
                // The loading indicator stays up across both requests and is dismissed by
                // whichever callback ends the flow.
                showLoading();
                presenter.onRequestCompanyID();
                break;
            case R.id.login_register:
                startActivity(new Intent(this, CreateNewUserActivityStep1.class).putExtra("fromGuide", true));
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.login_skip:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onRequestCompanyIdSuccess() {
        // Step two runs only after the company id request has succeeded.
        presenter.onRequestLogin(false);
    }

    @Override
    public void onRefreshFailed(String msg) {
        // Unlike onLoginFailed, this leaves UserSession.userName and password set.
        dismissLoading();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onLoginSuccess() {
        dismissLoading();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        dismissLoading();
        UserSession.userName = "";
        UserSession.password = "";
        ToastUtils.show(this, msg);
    }
}
