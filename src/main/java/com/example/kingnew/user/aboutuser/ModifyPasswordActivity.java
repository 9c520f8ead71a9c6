/*
 * Handles changing the user's password. The typed old password is compared with
 * UserSession.password, and the new one must be 6 to 16 characters with no spaces or Chinese. A
 * valid submit shows a loading dialog and posts message 1 to a handler running on a shared
 * background HandlerThread. That handler calls the "user"/"update-password" API with the user id
 * and the new password. After the call it stores the new password in UserSession and
 * AccountManager and finishes the screen.
 */
package com.example.kingnew.user.aboutuser;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.myview.LoadingDialog;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {

    private ImageView oldeye,neweye;
    private EditText old_password,new_password;
    private String oldpassword;
    private String loginName;
    private LoadingDialog dialogLoading = null;

    /**
     * Static, so one thread serves every instance. The static block starts it before any instance
     * field asks for its looper. HandlerThread.getLooper waits until the looper is ready.
     */
    private static HandlerThread passwordThread = new HandlerThread("greenThread");
    static {
        passwordThread.start();
    }
    /**
     * Messages handled by this handler run on passwordThread, not the main thread, so commitData's
     * request does not block the UI.
     */
    private Handler handler = new Handler(passwordThread.getLooper(), messageCallback());
    /**
     * true means the new-password field counts as masked, so the first eye tap reveals it.
     * oldHidden plays the same role for the old-password field.
     */
    private boolean isHide = true;
    private boolean oldHidden = true;

    private void findViews(){
        old_password=(EditText) findViewById(R.id.old_passwordtext);
        new_password=(EditText) findViewById(R.id.new_passwordtext);
        neweye= (ImageView) findViewById(R.id.hideorview);
        neweye.setOnClickListener(eyeListener);
        oldeye= (ImageView) findViewById(R.id.hideold);
        oldeye.setOnClickListener(oldEyeListener);
    }

    private void verify(){
        // Compares with the snapshot taken in initData. A mismatch stops before any other check.
        if(old_password.getText().toString().equals(oldpassword)){
            if((new_password.getText().toString().length()>=6 )&& (new_password.getText().toString().length()<=16) ) {
                // The new password must differ from the typed old one. For example, old "abc123"
                // with new "abc123" is rejected.
                if (old_password.getText().toString().equals(new_password.getText().toString())) {
                    ToastUtils.show(this,"原始密码与新密码不能相同");
                } else if (new_password.getText().toString().contains(" ")) {
                    ToastUtils.show(this, "密码不能含有空格");
                } else if (DecimalFormatter.containsChinese(new_password.getText().toString())) {
                    ToastUtils.show(this, "密码不能含有中文");
                } else {
                    dialogLoading = new LoadingDialog(this, "正在请求数据...");
                    dialogLoading.show();
                    dialogLoading.setCanceledOnTouchOutside(false);
                    handler.obtainMessage();
                    // Removing any pending message 1 before posting with a 300 ms delay means
                    // several taps inside that window lead to a single commitData call.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,300);

                }

                }else{
                    ToastUtils.show(this,"请输入6-16位新密码");
                }

        }else{
            ToastUtils.show(this,"请输入正确的原始密码");
        }

    }

    private void commitData() {
        try {
            JSONObject params = new JSONObject();
            params.put("userId", UserSession.userId);
            // The new password is sent as both password1 and password2.
            params.put("password1", new_password.getText().toString());
            params.put("password2", new_password.getText().toString());
            params.put("passwordReset", "true");
            UserSession.apiClient.request("user", "update-password", params);
            // Success is shown whenever the request returns without throwing. Any exception shows
            // the converted error message, dismisses the dialog and keeps the screen open.
            ToastUtils.show(ModifyPasswordActivity.this, "重置密码成功");
            if (dialogLoading!=null)
                dialogLoading.dismiss();
            saveState();
        } catch (Exception e) {
            Log.i("ModifyPasswordActivity", "commitData: 重置密码失败" + e.toString());
            ToastUtils.show(ModifyPasswordActivity.this, ToastUtils.getErrorMessage(e.getMessage(), ModifyPasswordActivity.this));
            if (dialogLoading!=null)
                dialogLoading.dismiss();
        }
    }

    private void saveState(){
        // The session is updated before saving, so the app holds the new password even if
        // AccountManager fails.
        UserSession.password = new_password.getText().toString();
        try {
            AccountManager.getInstance(context).saveAccount(UserSession.userId, UserSession.userName, UserSession.password);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // In finally, so the screen closes whether or not the account save throws.
            finish();
        }
    }

    public void btnclick(View view)
    {
    switch(view.getId()){
        case R.id.id_btnback:
            finish();
            break;
        case R.id.savedata:
            verify();
            break;
    }

    }
    View.OnClickListener eyeListener=new View.OnClickListener() {
        public void onClick(View v) {
            if(isHide) {
                new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                neweye.setBackgroundResource(R.drawable.icon_eye_open);
            }else {
                new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                neweye.setBackgroundResource(R.drawable.icon_eye_close);
            }
            new_password.setSelection(new_password.length());//切换后将EditText光标置于末尾
            isHide = !isHide;
        }


    };

    View.OnClickListener oldEyeListener=new View.OnClickListener() {
        public void onClick(View v) {
            if(oldHidden) {
                old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oldeye.setBackgroundResource(R.drawable.icon_eye_open);
            }else {
                old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                oldeye.setBackgroundResource(R.drawable.icon_eye_close);
            }
            old_password.setSelection(old_password.length());//切换后将EditText光标置于末尾
            oldHidden = !oldHidden;
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        findViews();
        initData();
    }

    public void initData(){
        // Taken once in onCreate. verify compares against this copy, not against UserSession at
        // click time.
        oldpassword = UserSession.password;
        loginName = UserSession.userName;
    }

    private Handler.Callback messageCallback() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        initData();

                        break;
                    case 1:
                        commitData();
                        break;
                }
                // Returns true for every message, marking it handled, including what values with
                // no case.
                return true;
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
