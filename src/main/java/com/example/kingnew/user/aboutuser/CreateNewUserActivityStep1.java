/*
 * Runs the first registration step: it collects a phone number and an SMS code, asks the register
 * presenter to send and then check the code, and opens step 2 with both values. UserSession may
 * lack a company id or user guid before a request. In that case the pending call is recorded in
 * nextApiFlag, the login presenter fetches the company id, and onRequestCompanyIdSuccess replays
 * the call. The same screen can also log in with an experience account. A successful login opens
 * MainActivity and closes this screen and any open UserLoginActivity. Intent extras decide which
 * buttons are visible, and they can prefill both inputs when step 2 sends the user back.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.view.LoginView;
import com.example.kingnew.view.RegisterView;
import com.example.kingnew.model.Constants;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;

public class CreateNewUserActivityStep1 extends BaseActivity implements View.OnClickListener, RegisterView, LoginView {

    // Account and verification state
    private String accountPhone;
    private String smsCode;
    /**
     * Runs 30000 ms with a tick every 1000 ms. onTick shows millisUntilFinished / 1000 with
     * integer division, so 29999 ms left displays as 29 seconds.
     */
    private VerifyCodeTimer countDownTimer = new VerifyCodeTimer(30000, 1000);
    private boolean isFromWelcome = false;
    private boolean isFromDashboard = false;
    /**
     * Written just before loginPresenter.onRequestCompanyID() and read in
     * onRequestCompanyIdSuccess to choose which call to replay. Any value outside 1 to 3 makes the
     * replay do nothing.
     */
    private int nextApiFlag = 0;  // 0: none, 1: request code, 2: check code, 3: login

    // UI components
    private EditText accountPhoneInput;
    private EditText accountSmsCode;
    private Button fetchSmsCodeBtn;
    private Button goToNextBtn;
    private View agreementView;
    private TextView historyLoginButton;
    private Button backButton;
    private LinearLayout experienceAccountLayout;

    // MVP presenters
    private PresenterUserLogin loginPresenter;
    private PresenterCreateNewUser registerPresenter;

    // 手机号输入框文本变化监听器
    private TextWatcher accountPhoneTextObserver = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Counts characters only. Whether they form a valid mobile number is checked later by
            // DecimalFormatter.isMobileNumber. At exactly 11 characters, focus jumps to the code
            // field so the user can keep typing.
            int phoneLength = accountPhoneInput.getText().toString().length();

            if (phoneLength == 11) {
                accountSmsCode.getNextFocusUpId();
                accountSmsCode.setFocusable(true);
                accountSmsCode.setFocusableInTouchMode(true);
                accountSmsCode.requestFocus();

            }
            // Runs after every edit, so shortening the phone number disables the next button
            // again.
            updateGoToNextBtn();
        }
    };



    // 验证码输入框文本变化监听器
    private TextWatcher accountSmsCodeTextObserver = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {



        }


        @Override
        public void afterTextChanged(Editable editable) {
            // Both watchers call the same check, so the button follows whichever field changed
            // last.
            updateGoToNextBtn();
        }
    };

    private void updateGoToNextBtn(){
        int phoneLength = accountPhoneInput.getText().toString().length();
        int codeLength = accountSmsCode.getText().toString().length();

        // Both lengths must match exactly. An 11-character phone with a 5-digit code, or a
        // 12-character phone, gives the gray, disabled button. submitVerifyCode still re-validates
        // on click.
        if((phoneLength == 11) && (codeLength == 6)){
            goToNextBtn.setBackgroundResource(R.drawable.zhuce_red_btn_bg);
            goToNextBtn.setEnabled(true);
        }else {
            goToNextBtn.setBackgroundResource(R.drawable.zhuce_gray_btn_bg);
            goToNextBtn.setEnabled(false);
        }
    }

    // ==================== 点击事件处理 ====================
    @Override
    public void onClick(View v) {
        // The ids here are the views registered in initListeners. Any other id is ignored.
        switch (v.getId()) {
            case R.id.id_btnback:
                finish();
                break;

            case R.id.btnyanzhengma:
                com.d.a.b_2.a(context, "030101");
                requestVerifyCode();
                break;

            case R.id.next_step:
                submitVerifyCode();
                break;

            case R.id.denglu:
                // Finishing here means Back from the login screen does not return to this
                // registration form.
                startActivity(new Intent(context, UserLoginActivity.class));
                finish();
                break;

            case R.id.experienceAccount:
                com.d.a.b_2.a(context, "030102");
                // true replaces the session credentials with the Constants experience account
                // before logging in.
                loginAccount(true);
                break;

            case R.id.agreement:
                Intent agreementIntent = new Intent(context, WebViewActivity.class);
                agreementIntent.putExtra("url", getString(R.string.url_usercontract_store));
                agreementIntent.putExtra("title", getString(R.string.title_usercontract_store));
                context.startActivity(agreementIntent);
                break;
        }
    }

    // ==================== Presenter回调方法 ====================

    @Override
    public void toastMessageToInitWithSuc(String message) {

    }

    @Override
    public Context getAppContext() {
        return null;
    }

    @Override
    public void toastMessageToRequestCodeWithSuc() {
        // The countdown starts only after the presenter reports success, so a failed request
        // leaves the fetch button clickable. startTimer also sets isActive, which changes the
        // label onFinish shows later.
        countDownTimer.startTimer();
        dismissLoading();
        ToastUtils.show(context, "获取验证码成功");
    }

    @Override
    public void onRefreshFailed(String message) {
        dismissLoading();
        ToastUtils.show(this, message);
    }

    @Override
    public void toastMessageToEditWithErr(String message) {
        dismissLoading();
        ToastUtils.show(context, message);
    }

    @Override
    public void toastMessageToPasswordValidWithSuc() {
        dismissLoading();
        ToastUtils.show(context, "验证成功");

        // 跳转到步骤2，传递手机号和验证码
        Intent intent = new Intent(context, CreateNewUserActivityStep2.class);
        // These are the values saved in submitVerifyCode, not re-read from the inputs. Step 2
        // sends them back when the user returns.
        intent.putExtra("phoneNum", accountPhone);
        intent.putExtra("verifyCode", smsCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void toastMessageToAddWithErr(String message) {
        dismissLoading();
        ToastUtils.show(context, message);
    }

    @Override
    public void toastMessageToPasswordValidWithErr(String message) {
        dismissLoading();
        ToastUtils.show(context, message);
        // cancel() stops the ticks but does not call onFinish. Calling onFinish directly restores
        // the fetch button's label, background and clickability at once.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    @Override
    public void onLoginFailed(String message) {
        dismissLoading();

        // Clearing the credentials keeps a failed login, including one with the experience
        // account, from leaving them in the session.
        UserSession.userName = "";
        UserSession.password = "";

        // Falls back to a generic login-failed message when the presenter gives an empty or null
        // message.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(context, message);
        } else {
            ToastUtils.show(this, "登录失败");
        }
    }

    @Override
    public void toastMessageToEditWithSuc() {
        dismissLoading();
        ToastUtils.show(context, "注册成功");

        // 注册成功后自动登录
        loginAccount(false);
    }

    @Override
    public void onLoginSuccess() {
        dismissLoading();
        ToastUtils.show(context, "登录成功");

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isfromcreateuser", true);
        // NEW_TASK combined with CLEAR_TOP starts MainActivity from this context and clears
        // activities above an existing MainActivity. The extra tells MainActivity that it came
        // from registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        finish();
        // UserLoginActivity keeps a static instance. It is closed here so that Back from
        // MainActivity does not land on the login screen.
        if (UserLoginActivity.instance != null && !UserLoginActivity.instance.isFinishing()) {
            UserLoginActivity.instance.finish();
        }
    }

    // ==================== 账号登录 ====================

    
    
    /**
     * 登录，useExperienceAccount为true时使用体验账号
     */
    private void loginAccount(boolean useExperienceAccount) {
        // Any exception is turned into a readable message by ToastUtils.getErrorMessage. It is
        // then sent to onLoginFailed, which also clears the session credentials.
        try {
            showLoading();

            if (useExperienceAccount) {
                UserSession.userName = Constants.ExperienceZH;
                UserSession.password = Constants.ExperienceMM;
            }

            // 检查是否有cid和uid
            if (UserSession.companyId.equals("") || UserSession.userGuid.equals("")) {
                // onRequestCompanyIdSuccess later replays this as onRequestLogin(false).
                nextApiFlag = 3;  // 标记为登录
                loginPresenter.onRequestCompanyID();
                return;
            }

            // 直接登录
            loginPresenter.onRequestLogin(false);

        } catch (Exception e) {
            onLoginFailed(ToastUtils.getErrorMessage(e.getMessage(), context));
        }
    }

    // ==================== 初始化方法 ====================

    private void initPresenter() {
        // 初始化登录Presenter
        loginPresenter = appComponent.presenterUserLogin();
        // Both presenters report back to this activity, so it implements both RegisterView and
        // LoginView.
        loginPresenter.setView(this);

        // 初始化注册Presenter
        registerPresenter = appComponent.presenterCreateNewUser();
        registerPresenter.setView(this);

        // 判断来源页面
        isFromWelcome = getIntent().getBooleanExtra("fromGuide", false);
        isFromDashboard = getIntent().getBooleanExtra("fromMain", false);

        // fromGuide is checked first and wins if both extras are true. Only the welcome entry
        // shows the experience-account option, and only the plain flow shows the back button.
        if (isFromWelcome) {
            // 从欢迎页进入
            experienceAccountLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            historyLoginButton.setVisibility(View.VISIBLE);
        } else if (isFromDashboard) {
            // 从主页进入
            experienceAccountLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            historyLoginButton.setVisibility(View.VISIBLE);
        } else {
            // 正常注册流程
            experienceAccountLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            historyLoginButton.setVisibility(View.GONE);
        }

        // Step 2's onBackPressed supplies these extras. setText fires the text watchers, so a
        // restored 11-digit phone moves focus and the next button's state is recomputed.
        accountPhone = getIntent().getStringExtra("phoneNum");
        smsCode = getIntent().getStringExtra("verifyCode");

        if (!TextUtils.isEmpty(accountPhone)) {
            accountPhoneInput.setText(accountPhone);
        }
        if (!TextUtils.isEmpty(smsCode)) {
            accountSmsCode.setText(smsCode);
        }
    }

    private void findViews() {
        fetchSmsCodeBtn = (Button) findViewById(R.id.btnyanzhengma);
        accountPhoneInput = (EditText) findViewById(R.id.telnum);
        accountSmsCode = (EditText) findViewById(R.id.yanzhengma);
        goToNextBtn = (Button) findViewById(R.id.next_step);
        agreementView = findViewById(R.id.agreement);
        historyLoginButton = (TextView) findViewById(R.id.denglu);
        backButton = (Button) findViewById(R.id.id_btnback);
        experienceAccountLayout = (LinearLayout) findViewById(R.id.experienceAccount);
    }

    private void initListeners() {
        // Watchers are attached before initPresenter restores text, so restored values also update
        // the button state.
        accountPhoneInput.addTextChangedListener(accountPhoneTextObserver);
        accountSmsCode.addTextChangedListener(accountSmsCodeTextObserver);


        backButton.setOnClickListener(this);
        historyLoginButton.setOnClickListener(this);
        fetchSmsCodeBtn.setOnClickListener(this);
        goToNextBtn.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        experienceAccountLayout.setOnClickListener(this);
    }

    // ==================== 工具方法 ====================

    private void requestVerifyCode() {
        // Nothing is sent, and no loading dialog is shown, when the number fails the format check.
        if (!DecimalFormatter.isMobileNumber(accountPhoneInput.getText().toString())) {
            ToastUtils.show(context, "手机号格式不正确");
        } else {
            try {
                showLoading();
                // The phone number is stored as the session user name before the request. A later
                // auto-login after registration reads it from there.
                UserSession.userName = accountPhoneInput.getText().toString();

                // 检查是否有cid和uid
                if (UserSession.companyId.equals("") || UserSession.userGuid.equals("")) {
                    // onRequestCompanyIdSuccess replays this with the phone field's current text.
                    nextApiFlag = 1;  // 标记为请求验证码
                    loginPresenter.onRequestCompanyID();
                    return;
                }

                // 直接请求验证码
                registerPresenter.onRequestVerificationCode("0", accountPhoneInput.getText().toString());

            } catch (Exception e) {
                Log.i("appdev", "yanzhengmaonclick: e = " + e.toString());
                ToastUtils.show(context, ToastUtils.getErrorMessage(e.getMessage(), context));
                // On an exception the fetch button is reset the same way as after a failed code
                // check, so the user can try again.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                dismissLoading();
            }
        }
    }

    /**
     * 提交手机号和验证码
     */
    public void submitVerifyCode() {
        try {
            if (!DecimalFormatter.isMobileNumber(accountPhoneInput.getText().toString())) {
                ToastUtils.show(context, "手机号格式不正确");
            } else if (accountSmsCode.getText().length() != 6) {
                ToastUtils.show(context, "请输入正确的验证码");
            } else {
                showLoading();
                // Saved into fields because the success callback passes these exact values on to
                // step 2.
                accountPhone = accountPhoneInput.getText().toString();
                smsCode = accountSmsCode.getText().toString();

                // 检查是否有cid和uid
                if (TextUtils.isEmpty(UserSession.companyId) || TextUtils.isEmpty(UserSession.userGuid)) {
                    nextApiFlag = 2;  // 标记为检查验证码
                    loginPresenter.onRequestCompanyID();
                    return;
                }

                // 直接检查验证码
                registerPresenter.onCheckVerifyCode(accountPhone, smsCode);
            }
        } catch (Exception e) {
            Log.i("appdev", "newuser: e = " + e.toString());
            // Routes through the same handler as presenter errors, which also dismisses the
            // loading dialog.
            toastMessageToAddWithErr(ToastUtils.DEFAULT_ERROR);
        }
    }

    /**
     * 获取企业ID后，根据nextApiFlag继续之前的请求
     */
    @Override
    public void onRequestCompanyIdSuccess() {
        // Each case re-reads the input fields rather than the saved fields. For case 2 this gives
        // the same values, because submitVerifyCode has just copied them.
        switch (nextApiFlag) {
            case 1:
                registerPresenter.onRequestVerificationCode("0", accountPhoneInput.getText().toString());
                break;
            case 2:
                registerPresenter.onCheckVerifyCode(accountPhoneInput.getText().toString(),
                        accountSmsCode.getText().toString());
                break;
            case 3:
                loginPresenter.onRequestLogin(false);
                break;
            default:
                break;
        }
    }

    // ==================== 生命周期 ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createnewuser_step1);

        // Order matters. initListeners needs the views from findViews, and initPresenter's setText
        // calls fire watchers that read both fields and goToNextBtn.
        findViews();
        initListeners();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls, which would otherwise keep updating the button of
        // a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    // ==================== 内部类 ====================

    /**
     * 验证码倒计时类
     */
    private class VerifyCodeTimer extends CountDownTimer {
        /**
         * Set on the first startTimer and never cleared. After any successful code request, every
         * later onFinish shows the re-request label instead of the first-time label.
         */
        private boolean isActive = false;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Sets the flag before start() so that onFinish, reached from this start or from a direct
         * call, sees it.
         */
        public final synchronized CountDownTimer startTimer() {
            this.isActive = true;
            return super.start();
        }

        @Override
        public void onFinish() {
            if (isActive) {
                fetchSmsCodeBtn.setText("重新获取验证码");
            } else {
                fetchSmsCodeBtn.setText("获取验证码");
            }
            fetchSmsCodeBtn.setBackgroundResource(R.drawable.common_red_btn_bg);
            fetchSmsCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are disabled on every tick. onFinish turns them back on.
            fetchSmsCodeBtn.setClickable(false);
            fetchSmsCodeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
            fetchSmsCodeBtn.setBackgroundResource(R.drawable.common_gray_btn_bg);
        }
    }
}
