/*
 * Lets the user replace the account phone number in two network steps: request an SMS verification
 * code for the new number, then submit that code with the number. Both steps pass the number
 * through the same checks and run their request in an AsyncLoadTask. The background part writes
 * errorMessage, and onPostExecute reads and clears it, so that field carries each outcome from the
 * worker back to the UI. A 60-second countdown locks the get-code button once a code is requested.
 * On a successful submit, the new number replaces UserSession.userName and is persisted through
 * AccountManager before the screen closes.
 */
package com.example.kingnew.user.aboutuser;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.myview.LoadingDialog;
import com.example.kingnew.util.AsyncLoadTask;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;

import org.json.JSONObject;

public class ModifyPhoneNumerActivity extends BaseActivity implements View.OnClickListener {
    private Button     backButton;
    private Button     getCodeButton;
    private Button     saveButton;
    private EditText   phoneEdit;
    private EditText   codeEdit;
    private LoadingDialog progressDialog = null;//网络等待
    private VerifyCodeCountdown countdownTimer;


    /**
     * Holds the outcome of the latest request. Each background call sets it to null first and
     * fills it with a user-facing message only on failure. onPostExecute treats a non-empty value
     * as failure and resets it to null, so a stale message cannot leak into the next request.
     */
    private String errorMessage;

    // 手机号输入满11位后焦点移到验证码输入框
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s. The check is for exactly 11 characters, so
            // focus jumps to the code field each time the length reaches 11, and a shorter or
            // longer entry leaves focus where it is.
            String phone=phoneEdit.getText().toString();
            if(phone.length()==11){
                codeEdit.getNextFocusUpId();
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
            }
        }
    };

    private void initViews() {
        backButton = (Button) findViewById(R.id.id_btnback);
        phoneEdit = (EditText) findViewById(R.id.telnum);
        codeEdit = (EditText) findViewById(R.id.yanzhengma);
        getCodeButton = (Button) findViewById(R.id.btnyanzhengma);
        saveButton = (Button) findViewById(R.id.savedata);
        // With 60000 ms and a 1000 ms interval, onTick fires about once a second and shows whole
        // seconds left; for example, 45500 ms remaining displays 45.
        countdownTimer = new VerifyCodeCountdown(60000, 1000);// 60秒，1秒执行一次

        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
    }


    /** 提交更改手机号请求 ***/

    private void submitPhoneChange() {
        // Checks run in a fixed order: mobile format, then the number must differ from the current
        // UserSession.userName, then the code must be non-empty and exactly 6 characters. Every
        // rejection re-enables saveButton, because onClick disabled it before calling here.
        if (!DecimalFormatter.isMobileNumber(phoneEdit.getText().toString())) {
            ToastUtils.show(ModifyPhoneNumerActivity.this, "请输入正确的手机号");
            saveButton.setEnabled(true);
        } else if (phoneEdit.getText().toString().equals(UserSession.userName)) {
            ToastUtils.show(ModifyPhoneNumerActivity.this, "请输入新的手机号");
            saveButton.setEnabled(true);
        } else if (DecimalFormatter.isEmpty(codeEdit.getText().toString())
                || codeEdit.getText().toString().length() != 6) {
            ToastUtils.show(ModifyPhoneNumerActivity.this, "请输入正确的验证码");
            saveButton.setEnabled(true);
        } else {
            // Shown on the UI thread before the task starts; onPostExecute dismisses it whatever
            // the outcome.
            showProgressDialog();

            AsyncLoadTask task = new AsyncLoadTask(ModifyPhoneNumerActivity.this) {
                @Override
                protected Object doInBackground(Object... params) {
                    // The call's result is not returned; success or failure reaches onPostExecute
                    // only through errorMessage.
                    updateScreenName();
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    dismissProgressDialog();
                    // Re-enabled on both outcomes so the user can retry after a failed submit.
                    saveButton.setEnabled(true);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(ModifyPhoneNumerActivity.this, errorMessage);
                        errorMessage = null;
                    } else {
                        // The session and stored account change only when the server call raised
                        // no exception.
                        saveNewPhoneNumber();
                    }
                }
            };
            task.execute();
        }
    }


    /**
     * Sends userId, the entered code and the new number as screenName to user/update-screen-name.
     * The response is not inspected, so any exception, network or server, counts as failure and is
     * turned into a display message by ToastUtils.getErrorMessage.
     */
    private void updateScreenName() {
        errorMessage = null;
        try {
            JSONObject o = new JSONObject();
            o.put("userId", UserSession.userId);
            o.put("verifyCode", codeEdit.getText().toString());
            o.put("screenName", phoneEdit.getText().toString());
            UserSession.apiClient.request("user", "update-screen-name", o);
        } catch (Exception e) {
            Log.i("wyy","commitData: e = "+e.toString());
            errorMessage = ToastUtils.getErrorMessage(e.getMessage(), ModifyPhoneNumerActivity.this);
        }
    }

    /** 获取验证码请求 ***/

    private void requestVerifyCode() {
        // Applies the same format and must-differ checks as the submit path, but does not look at
        // the code field or change saveButton on rejection.
        if (!DecimalFormatter.isMobileNumber(phoneEdit.getText().toString())) {
            ToastUtils.show(ModifyPhoneNumerActivity.this, "请输入正确的手机号");
        } else if (phoneEdit.getText().toString().equals(UserSession.userName)) {
            ToastUtils.show(ModifyPhoneNumerActivity.this, "请输入新的手机号");
        } else {
            showProgressDialog();

            AsyncLoadTask task = new AsyncLoadTask(ModifyPhoneNumerActivity.this) {
                @Override
                protected Object doInBackground(Object... params) {
                    fetchVerifyCode();
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    dismissProgressDialog();
                    saveButton.setEnabled(true);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(ModifyPhoneNumerActivity.this, errorMessage);
                        errorMessage = null;
                    } else {
                        ToastUtils.show(ModifyPhoneNumerActivity.this, "验证码已发送");
                    }
                }
            };
            task.execute();
        }
    }

    /** 获取验证码的网络请求 ***/
    private void fetchVerifyCode() {
        errorMessage = null;
        try {
            // The countdown starts before the request is built, so the button stays locked for the
            // full 60 seconds even if the request then fails.
            countdownTimer.start();

            JSONObject o = new JSONObject();
            o.put("className", "me.kingnew.portal.model.Account");
            o.put("number", phoneEdit.getText().toString());
            o.put("classPK", 100);
            o.put("serviceContext.uuid", "YOUR_SERVICE_CONTEXT_UUID");
            o.put("type", "2");
            o.put("serviceContext", "{}");
            Object result = UserSession.apiClient.request("verifysmscode", "add-verify-sms-code", o);

            // Success requires the response's string form to contain both "generateResult" and
            // "true". A response lacking either gives the generic failure text. A null result
            // throws inside the try and is reported through the catch instead.
            if (!(result.toString().contains("generateResult") && result.toString().contains("true"))) {
                errorMessage = "获取验证码失败";
            }
        } catch (Exception e) {
            Log.i("wyy","commitData: e = "+e.toString());
            errorMessage = ToastUtils.getErrorMessage(e.getMessage(), ModifyPhoneNumerActivity.this);
        }
    }

    /** 验证通过后,存入并显示新的手机号码 ***/

    private void saveNewPhoneNumber() {
        // The session value changes before persistence, so the in-memory number stays updated even
        // if saveAccount throws.
        UserSession.userName = phoneEdit.getText().toString();
        try {
            //保存账户信息
            AccountManager.getInstance(ModifyPhoneNumerActivity.this).saveAccount(UserSession.userId, UserSession.userName,UserSession.password);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not saveAccount threw, so the success toast and finish() follow
            // every accepted server update.
            ToastUtils.show(ModifyPhoneNumerActivity.this, "更换手机号成功");
            finish();
        }
    }


    //显示等待进度
    private void showProgressDialog() {
        // Created once and reused. The isShowing check keeps a second request from calling show()
        // on a dialog that is already visible.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this,"请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    private void dismissProgressDialog() {
        // Guards the case where no dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btnback:
                finish();
                break;
            case R.id.btnyanzhengma:
                requestVerifyCode();
                break;
            case R.id.savedata:
                // Disabled before validation so repeated taps cannot start a second submit while
                // one is in flight.
                saveButton.setEnabled(false);
                submitPhoneChange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phonenum);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        countdownTimer.cancel();
        super.onDestroy();
    }

    private class VerifyCodeCountdown extends CountDownTimer {
        public VerifyCodeCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the red background and clickability once the 60 seconds run out.
            getCodeButton.setText("重新获取验证码");
            getCodeButton.setBackgroundResource(R.drawable.common_red_btn_bg);
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-applies the locked state and shows the remaining whole seconds on the
            // gray background.
            getCodeButton.setClickable(false);
            getCodeButton.setText((millisUntilFinished / 1000) + "秒后重试");
            getCodeButton.setBackgroundResource(R.drawable.common_gray_btn_bg);
        }
    }


}
