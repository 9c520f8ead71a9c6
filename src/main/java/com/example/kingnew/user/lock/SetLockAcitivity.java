/*
 * Sets, changes, checks or resets a screen-lock password depending on the locktype extra, which
 * also picks the title and the visible fields. All checks happen in save. Type 3 compares the
 * single field with the value stored in the company preferences. The other types check the old
 * field when it is shown, then require non-empty input and two matching entries before storing the
 * new value in both the preferences and UserSession.lockPassword. In type 3, back exits the app
 * and the forget link returns to MainActivity.
 */
package com.example.kingnew.user.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

/**
 * Screen-lock password, typed twice. Extra "locktype": 1 set, 2 modify (the old one is checked
 * first), 3 verify (asked at start; typed once, "忘记" offers the reset), 4 reset. Stored in the
 * "company" prefs under UserSession.lockPasswordKey; RESULT_OK on save.
 */
public class SetLockAcitivity extends BaseActivity {
    private EditText oldEdit;
    private EditText passwordEdit;
    private EditText againEdit;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setlock);
        // A missing extra means 1 (set), and in the title any value other than 1, 2 or 3 counts as
        // reset.
        type = getIntent().getIntExtra("locktype", 1);
        ((TextView) findViewById(R.id.actionbar_title)).setText(type == 1 ? "设置屏幕锁" : type == 2 ? "修改屏幕锁" : type == 3 ? "屏幕锁" : "重置屏幕锁");
        oldEdit = (EditText) findViewById(R.id.lock_password_old);
        // save decides whether to check the old password from this visibility, so only type 2
        // checks it.
        oldEdit.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        passwordEdit = (EditText) findViewById(R.id.lock_password);
        againEdit = (EditText) findViewById(R.id.lock_password_again);
        againEdit.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        View forget = findViewById(R.id.lock_forget);
        forget.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing MainActivity to the front and removes the screens
                // above it.
                startActivity(new Intent(mContext, MainActivity.class).putExtra("isForgetGestureLock", true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        findViewById(R.id.lock_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String psw = passwordEdit.getText().toString();
        if (type == 3) {
            // Type 3 reads the stored value from preferences, while the old-password check uses
            // UserSession.lockPassword. The save branch below writes both, which keeps them equal.
            if (psw.equals(getSharedPreferences("company", MODE_PRIVATE).getString(UserSession.lockPasswordKey, ""))) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                ToastUtils.show(this, "屏幕锁密码错误");
            }
        } else if (oldEdit.getVisibility() == View.VISIBLE && !oldEdit.getText().toString().equals(UserSession.lockPassword)) {
            ToastUtils.show(this, "原屏幕锁密码错误");
        } else if (TextUtils.isEmpty(psw)) {
            // The emptiness check comes after the old-password check, so a wrong old password is
            // reported first.
            ToastUtils.show(this, "请输入屏幕锁密码");
        } else if (!psw.equals(againEdit.getText().toString())) {
            ToastUtils.show(this, "两次输入的密码不一致");
        } else {
            // apply writes asynchronously, while UserSession.lockPassword changes immediately.
            getSharedPreferences("company", MODE_PRIVATE).edit().putString(UserSession.lockPasswordKey, psw).apply();
            UserSession.lockPassword = psw;
            ToastUtils.show(this, "屏幕锁已设置");
            // Unlike the type 3 success, no Intent is attached to the result.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void btnback(View view) {
        onBackPressed();
    }

    /** Back from the lock asked at start leaves the app. */
    @Override
    public void onBackPressed() {
        // Type 3 guards entry to the app, so backing out exits the app instead of revealing the
        // screen below.
        if (type == 3) {
            DaggerApplication.getInstance().exitApp();
        } else {
            super.onBackPressed();
        }
    }
}
