package com.example.kingnew.user.aboutuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.view.LoginView;
import com.example.kingnew.view.ResetPasswordView;
import com.example.kingnew.myview.LoadingDialog;
import com.example.kingnew.present.PresenterResetPassword;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;

/**
 * Activity for resetting a user's password.
 * The user enters a phone number, validates with a code, then sets a new password.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ResetPasswordView, LoginView {

    /**
     * False pairs with plain, unmasked text and the open-eye icon. The toggle in onClick and the
     * reset in step2 both rely on that pairing.
     */
    private boolean passwordHidden = false;
    /**
     * Created in initData, so it is null until onCreate has run. onCheckVerifyCodeSuccess also
     * cancels and finishes it by hand.
     */
    private VerifyCodeTimer countDownTimer;

    // Presenters
    private PresenterUserLogin presenterLogin;
    private PresenterResetPassword presenterResetPassword;

    /**
     * Saved from the form at submit time, because onCompanyIdLoaded may replay the request after
     * an asynchronous company-ID fetch.
     */
    private String phone;
    /**
     * Set in step one and sent again with the new password in step two. Going back to step one
     * does not clear it.
     */
    private String verifyCodeValue;
    private String newPassword;

    // Pending action to retry after company ID is loaded
    private int pendingAction = 0; // 0=none, 1=request verification code, 2=check verification code, 3=reset password

    /**
     * True when the user has passed the verification code step and is on the password input step.
     */
    private boolean isSecondStep = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initData() {
        // This gives a 60 s window with 1 s ticks. onTick shows whole seconds by truncation, so
        // 59500 ms left reads as 59.
        countDownTimer = new VerifyCodeTimer(60000, 1000);
        presenterLogin = appComponent.presenterUserLogin();
        presenterLogin.setView(this);
        presenterResetPassword = appComponent.presenterResetPassword();
        presenterResetPassword.setView(this);
    }

    /**
     * Switches the visible input fields between step 1 (phone + verify code)
     * and step 2 (new password).
     */
    private void step2(){
        if (isSecondStep){
            phone_num_ll.setVisibility(View.GONE);
            phoneNumDivider.setVisibility(View.GONE);
            verifycode_ll.setVisibility(View.GONE);
            verifyCodeDivider.setVisibility(View.GONE);
            password_ll.setVisibility(View.VISIBLE);
            passwordDivider.setVisibility(View.VISIBLE);
            // Clearing the field fires textWatcher, which re-evaluates the button with
            // isSecondStep already true. The button stays grey until 6 characters are typed.
            password.setText("");
            next.setText("完成");
            passwordHidden = false;
            // The password field starts unmasked on entering step two, matching passwordHidden =
            // false.
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showhideorview.setBackgroundResource(R.drawable.icon_eye_open);
        }else {
            phone_num_ll.setVisibility(View.VISIBLE);
            phoneNumDivider.setVisibility(View.VISIBLE);
            verifycode_ll.setVisibility(View.VISIBLE);
            verifyCodeDivider.setVisibility(View.VISIBLE);
            password_ll.setVisibility(View.GONE);
            passwordDivider.setVisibility(View.GONE);
            next.setText("下一步");

        }
    }

    @Override
    public void onBackPressed() {
        if (isSecondStep){
            // Back from step two returns to step one instead of leaving the screen. Phone, code
            // and timer state are kept.
            isSecondStep =false;
            step2();
            updateNextStatus();
        }else{
            super.onBackPressed();
        }
    }

    private TextView backTv;
    private Button verifyCodeButton;
    private EditText phoneNumber;
    private EditText verifyCode;
    private EditText password;
    private View phoneNumDivider;
    private View verifyCodeDivider;
    private View passwordDivider;
    private ImageView showhideorview;
    private Button next;
    private LinearLayout phone_num_ll;
    private LinearLayout verifycode_ll;
    private LinearLayout password_ll;
    /**
     * Initializes UI elements by finding and binding views from the layout.
     */
    private void initView() {
        backTv = (TextView) findViewById(R.id.id_btnback);
        verifyCodeButton = (Button) findViewById(R.id.verifyCodebtn);
        phoneNumber = (EditText) findViewById(R.id.phoneNum);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        password = (EditText) findViewById(R.id.password);
        phoneNumDivider = findViewById(R.id.phoneNumDivider);
        verifyCodeDivider = findViewById(R.id.verifyCodeDivider);
        passwordDivider = findViewById(R.id.passwordDivier);
        showhideorview = (ImageView) findViewById(R.id.hideorview);
        next = (Button) findViewById(R.id.buttonreset);
        phone_num_ll = (LinearLayout) findViewById(R.id.phoneNumll);
        verifycode_ll = (LinearLayout) findViewById(R.id.verifyCodell);
        password_ll = (LinearLayout) findViewById(R.id.passwordll);
    }

    private void initListener() {
        backTv.setOnClickListener(this);
        phoneNumber.addTextChangedListener(phonetextWatcher);
        verifyCode.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        next.setOnClickListener(this);
        showhideorview.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        phoneNumber.setOnFocusChangeListener(phonenumberOnfocusListener);
        verifyCode.setOnFocusChangeListener(verifyCodeOnfocusListener);
        password.setOnFocusChangeListener(passwordOnfocusListener);
    }

    private LoadingDialog dialog = null;

    /**
     * Shows a loading dialog with the default message.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(this, "请稍候...");
            // Created once and reused. Touching outside cannot cancel it, so it stays until a
            // callback hides it.
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.show();
        }
    }

    /**
     * Hides the loading dialog.
     */
    private void hideDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Listener for focus changes on the password field (changes divider color).
     */
    View.OnFocusChangeListener passwordOnfocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                passwordDivider.setBackgroundColor(0xFFCF131C);
            } else {
                passwordDivider.setBackgroundColor(0xFFE5E5E5);
            }
        }
    };

    /**
     * Listener for focus changes on the verification code field (changes divider color).
     */
    View.OnFocusChangeListener verifyCodeOnfocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                verifyCodeDivider.setBackgroundColor(0xFFCF131C);
            } else {
                verifyCodeDivider.setBackgroundColor(0xFFE5E5E5);
            }
        }
    };

    /**
     * Listener for focus changes on the phone number field (changes divider color).
     */
    View.OnFocusChangeListener phonenumberOnfocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                phoneNumDivider.setBackgroundColor(0xFFCF131C);
            } else {
                phoneNumDivider.setBackgroundColor(0xFFE5E5E5);
            }
        }
    };

    /**
     * Generic TextWatcher that updates the next button state on text change.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            updateNextStatus();
        }
    };

    /**
     * Phone number TextWatcher that auto-advances focus to verification code
     * when 11 digits are entered.
     */
    private TextWatcher phonetextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 11 characters moves focus on. A shorter or longer entry leaves focus where
            // it is.
            if (phoneNumber.getText().toString().length() == 11) {
                verifyCode.getNextFocusUpId();
                verifyCode.setFocusable(true);
                verifyCode.setFocusableInTouchMode(true);
                verifyCode.requestFocus();
            }
            updateNextStatus();
        }
    };

    /**
     * Updates the next button (submit) enabled state based on whether
     * the required fields for the current step have sufficient input.
     */
    private void updateNextStatus() {
        boolean enabled = false;
        if (isSecondStep){
            // Only the lower bound enables the button. The 6 to 16 range, spaces and Chinese are
            // checked on submit in resetPassword.
            if (password.getText().toString().length() >= 6){
                enabled = true;
            }
        }else {
            // Both checks are on length only. Phone format is validated later in checkVerifyCode.
            if (phoneNumber.getText().toString().length() == 11 && verifyCode.getText().toString().length() == 6) {
                enabled = true;
            }
        }

        if (enabled) {
            next.setBackgroundResource(R.drawable.zhuce_red_btn_bg);
            next.setClickable(true);
        } else {
            next.setBackgroundResource(R.drawable.zhuce_gray_btn_bg);
            next.setClickable(false);
        }
    }

    /**
     * Countdown timer for verification code resend button.
     * Disables the button and shows a countdown while active,
     * re-enables it when finished.
     */
    private class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            verifyCodeButton.setText("重新获取验证码");
            verifyCodeButton.setBackgroundResource(R.drawable.common_red_btn_bg);
            verifyCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyCodeButton.setClickable(false);
            verifyCodeButton.setText(millisUntilFinished / 1000 + "秒后重试");
            verifyCodeButton.setBackgroundResource(R.drawable.common_gray_btn_bg);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btnback:
                onBackPressed();
                break;
            case R.id.hideorview:
                if (passwordHidden) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showhideorview.setBackgroundResource(R.drawable.icon_eye_open);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showhideorview.setBackgroundResource(R.drawable.icon_eye_close);
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                password.setSelection(password.length());
                passwordHidden = !passwordHidden;
                break;
            case R.id.verifyCodebtn:

                // This button only receives clicks while the timer is idle, because onTick makes
                // it unclickable.
                if (DecimalFormatter.isMobileNumber(phoneNumber.getText().toString())) {
                    requestVerifyCode();
                } else {
                    ToastUtils.show(ResetPasswordActivity.this, "请输入正确的手机号");
                }
                break;
            case R.id.buttonreset:
                if (isSecondStep){
                    resetPassword();
                }else{
                    checkVerifyCode();
                }

                break;
        }
    }

    /**
     * Starts the verification code countdown timer and requests a new code
     * from the server. If the company ID is not yet available, asks the login presenter to load it first.
     */
    private void requestVerifyCode() {
        try {
            // The countdown starts before the request is sent, so the button stays locked for the
            // full 60 s whatever the server replies.
            countDownTimer.start();
            showDialog();
            this.phone = phoneNumber.getText().toString();
            // Load the company ID first if it is not available yet
            if (!TextUtils.isEmpty(UserSession.companyId) && !TextUtils.isEmpty(UserSession.userId)) {
                // The same "1" argument is passed by the replay in onCompanyIdLoaded.
                presenterResetPassword.onRequestVerificationCode("1", phone);
            } else {
                // Both companyId and userId must be non-empty. Otherwise the request is parked
                // here and replayed from onCompanyIdLoaded with the phone saved above.
                pendingAction = 1;
                presenterLogin.onRequestCompanyID();
            }
        } catch (Exception e) {
            Log.i("abc", "getverifyCode: e = " + e.toString());
            hideDialog();
            ToastUtils.show(this, "获取验证码失败");
        }
    }

    /**
     * Validates the phone number and verification code, then submits it to the server.
     * If the company ID is not yet available, asks the login presenter to load it first.
     */
    private void checkVerifyCode() {
        if (!DecimalFormatter.isMobileNumber(phoneNumber.getText().toString())) {
            ToastUtils.show(this, "手机号格式不正确");
        } else if (verifyCode.getText().toString().length() != 6) {
            ToastUtils.show(this, "请输入正确的验证码");
        } else {
            try {
                showDialog();
                this.phone = phoneNumber.getText().toString();
                // Kept for step two. resetPassword sends this value, not the hidden code field.
                this.verifyCodeValue = verifyCode.getText().toString();
                // Load the company ID first if it is not available yet
                if (!TextUtils.isEmpty(UserSession.companyId) && !TextUtils.isEmpty(UserSession.userId)) {
                    presenterResetPassword.onCheckVerifyCode(this.phone, this.verifyCodeValue);
                } else {
                    pendingAction = 2;
                    presenterLogin.onRequestCompanyID();
                }
            } catch (Exception e) {
                hideDialog();
                // A failure clears the stored login pair in the session.
                UserSession.userName = "";
                UserSession.password = "";
                ToastUtils.show(this, "重置失败");
            }
        }
    }

    /**
     * Validates the new password (length 6-16, no spaces, no Chinese)
     * and submits the reset to the server.
     * If the company ID is not yet available, asks the login presenter to load it first.
     */
    public void resetPassword() {
        // The bounds are inclusive: 6 and 16 characters pass, while 5 and 17 do not.
        if (password.getText().toString().length() < 6 || password.getText().toString().length() > 16) {
            ToastUtils.show(this, "请输入6-16位新密码");
        } else if (password.getText().toString().contains(" ")) {
            ToastUtils.show(this, "密码不能含有空格");
        } else if (DecimalFormatter.containsChinese(password.getText().toString())) {
            ToastUtils.show(this, "密码不能含有中文");
        } else {
            try {
                showDialog();
                this.newPassword = password.getText().toString();
                // Load the company ID first if it is not available yet
                if (!TextUtils.isEmpty(UserSession.companyId) && !TextUtils.isEmpty(UserSession.userId)) {
                    // phone and verifyCodeValue come from the step-one check, not from the current
                    // fields.
                    presenterResetPassword.onResetPassword(this.newPassword, this.verifyCodeValue, this.phone);
                } else {
                    pendingAction = 3;
                    presenterLogin.onRequestCompanyID();
                }
            } catch (Exception e) {
                hideDialog();
                UserSession.userName = "";
                UserSession.password = "";
                ToastUtils.show(this, "重置失败");
            }
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onVerificationCodeSent() {
        hideDialog();
        ToastUtils.show(this, "获取验证码成功");
    }

    @Override
    public void onCheckVerifyCodeSuccess() {
        // Verification passed: stop the countdown and move to the password step
        hideDialog();
        ToastUtils.show(context, "验证成功");
        // cancel() alone would leave the button unclickable with the last countdown text. Calling
        // onFinish() restores it.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        // This must be set before step2, whose setText("") triggers updateNextStatus and needs the
        // step-two rule.
        isSecondStep = true;
        // Replaces the resend text that onFinish just wrote.
        verifyCodeButton.setText("获取验证码");
        step2();
    }

    @Override
    public void onResetPasswordFailed(String msg) {
        hideDialog();
        ToastUtils.show(context, msg);
    }

    @Override
    public void onLoginSuccess() {
        // Login succeeded — proceed to main activity
        hideDialog();
        navigateToMainActivity();
    }

    @Override
    public void onRequestCompanyIdSuccess() {
        // Company ID loaded — retry the pending action
        switch (pendingAction) {
            // The cases follow the pendingAction codes: 1 requests a code, 2 checks a code, 3
            // resets the password. Each reuses the fields saved before the fetch.
            case 1:
                presenterResetPassword.onRequestVerificationCode("1", phone);
                break;
            case 2:
                presenterResetPassword.onCheckVerifyCode(phone, verifyCodeValue);
                break;
            case 3:
                presenterResetPassword.onResetPassword(newPassword, verifyCodeValue, phone);
                break;
        }
    }

    @Override
    public void onVerificationCodeFailed(String msg) {
        hideDialog();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onCheckVerifyCodeFailed(String msg) {
        hideDialog();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onLoginFailed(String msg) {
        hideDialog();
        UserSession.userName = "";
        UserSession.password = "";
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(context, msg);
        } else {
            ToastUtils.show(context, "登录失败");
        }
    }

    @Override
    public void onRefreshFailed(String msg) {
        hideDialog();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onResetPasswordSuccess() {
        ToastUtils.show(ResetPasswordActivity.this, "重置成功");
        // Update session with new credentials and login
        UserSession.userName = phone;
        UserSession.password = newPassword;
        presenterLogin.onRequestLogin(false);
    }

    /**
     * Navigates to the main activity after successful login,
     * finishing both this activity and the login activity.
     */
    private void navigateToMainActivity() {
        hideDialog();
        Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
        startActivity(intent);
        // The login screen is finished too, so Back from the main screen does not return to it.
        if (UserLoginActivity.instance != null && !UserLoginActivity.instance.isFinishing()) {
            UserLoginActivity.instance.finish();
        }
        ResetPasswordActivity.this.finish();
    }
}
