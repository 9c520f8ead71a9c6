package com.example.kingnew.user.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

/**
 * Screen-lock password, typed twice. Extra "locktype": 1 set, 2 modify (the old one is checked
 * first), 4 reset. Stored in the "company" prefs under UserSession.lockPasswordKey; RESULT_OK on save.
 */
public class SetLockAcitivity extends BaseActivity {
    private EditText oldEdit;
    private EditText passwordEdit;
    private EditText againEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setlock);
        int type = getIntent().getIntExtra("locktype", 1);
        ((TextView) findViewById(R.id.actionbar_title)).setText(type == 1 ? "设置屏幕锁" : type == 2 ? "修改屏幕锁" : "重置屏幕锁");
        oldEdit = (EditText) findViewById(R.id.lock_password_old);
        oldEdit.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        passwordEdit = (EditText) findViewById(R.id.lock_password);
        againEdit = (EditText) findViewById(R.id.lock_password_again);
        findViewById(R.id.lock_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String psw = passwordEdit.getText().toString();
        if (oldEdit.getVisibility() == View.VISIBLE && !oldEdit.getText().toString().equals(UserSession.lockPassword)) {
            ToastUtils.show(this, "原屏幕锁密码错误");
        } else if (TextUtils.isEmpty(psw)) {
            ToastUtils.show(this, "请输入屏幕锁密码");
        } else if (!psw.equals(againEdit.getText().toString())) {
            ToastUtils.show(this, "两次输入的密码不一致");
        } else {
            getSharedPreferences("company", MODE_PRIVATE).edit().putString(UserSession.lockPasswordKey, psw).apply();
            UserSession.lockPassword = psw;
            ToastUtils.show(this, "屏幕锁已设置");
            setResult(RESULT_OK);
            finish();
        }
    }
}
