/*
 * Runs the second registration step. It takes the phone number and verification code passed by
 * step 1, validates a password, and submits registration with an optional referral code. On
 * success it opens MainActivity and closes any open UserLoginActivity. Back recreates step 1
 * prefilled with the same phone and code. Of the RegisterView callbacks, only
 * toastMessageToAddWithErr and toastMessageToEditWithSuc do anything here.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.view.RegisterView;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;

public class CreateNewUserActivityStep2 extends BaseActivity implements View.OnClickListener, RegisterView{

    private ImageView hideorview;
    private Button next_step;
    private Button btnback;
    private EditText password;
    private EditText referralcode;
    /**
     * Both come from step 1's intent extras in initPresenter and are sent with the registration
     * request.
     */
    private String telnum;
    private String verifyCode;
    private PresenterCreateNewUser newUserRegister;

    /**
     * false means the password is currently shown in plain text, matching the setup in onCreate.
     * Each eye click switches the mode and flips this flag.
     */
    private boolean isHide = false;

    @Override
    public void onClick(View v) {
        // Each case matches a view that findViews or btninit wires to this listener.
        switch (v.getId()){
            case R.id.id_btnback :
                onBackPressed();
                break;
            case R.id.hideorview:
                if (isHide){
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hideorview.setBackgroundResource(R.drawable.icon_eye_open);
                }else{
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hideorview.setBackgroundResource(R.drawable.icon_eye_close);
                }
                password.setSelection(password.length());//切换后将EditText光标置于末尾
                isHide = !isHide;
                break;
            case R.id.createnewuserbtn:
                verify();
                break;
            case R.id.agreement:
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",getString(R.string.url_usercontract_store));
                intent.putExtra("title",getString(R.string.title_usercontract_store));
                context.startActivity(intent);
                break;

        }
    }

    public void verify(){
        try {
            // Checks run in this order: length 6 to 16 inclusive, then no spaces, then no Chinese.
            // For example, a 17-character password gets the length message even if it also
            // contains a space.
            if (password.getText().length()<6||password.getText().length()>16){
                ToastUtils.show(context,"请输入6-16位新密码");
            }else if(password.getText().toString().contains(" ")){
                ToastUtils.show(context, "密码不能含有空格");
            }else if (DecimalFormatter.containsChinese(password.getText().toString())){
                ToastUtils.show(context, "密码不能含有中文");
            }else {
                showLoading();
                // The session holds these credentials from the moment the request is sent,
                // whatever the outcome.
                UserSession.userName = telnum;
                UserSession.password = password.getText().toString();
                // An empty referral field sends "0". Any other text is sent unchanged.
                String userReference = referralcode.getText().toString().equals("")?"0":referralcode.getText().toString();
                newUserRegister.onRequestCreate(password.getText().toString(),verifyCode,telnum,userReference);
            }
        } catch (Exception e){
            Log.i("appdev","newuser: e = "+e.toString());

            // Every exception ends here, which dismisses the loading dialog and shows a generic
            // registration-failed message.
            toastMessageToAddWithErr("注册失败");
        }
    }


    @Override
    public void toastMessageToInitWithSuc(String message) {

    }

    @Override
    public Context getAppContext() {
        return null;
    }

    @Override
    public void toastMessageToRequestCodeWithSuc() {

    }

    @Override
    public void toastMessageToEditWithErr(String message) {

    }

    @Override
    public void toastMessageToPasswordValidWithSuc() {

    }

    @Override
    public void toastMessageToAddWithErr(String message) {
        dismissLoading();
        ToastUtils.show(context, message);
    }

    @Override
    public void toastMessageToPasswordValidWithErr(String message) {

    }

    @Override
    public void toastMessageToEditWithSuc() {
        dismissLoading();
        ToastUtils.show(context, "注册成功");
        // Same hand-off as a successful login in step 1: CLEAR_TOP into MainActivity with the
        // registration extra, then the login screen is closed if it is still open.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isfromcreateuser",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        finish();
        if (UserLoginActivity.instance!=null&&!UserLoginActivity.instance.isFinishing()){
            UserLoginActivity.instance.finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createnewuser_step2);

        findViews();
        btninit();
        initPresenter();

        // The password starts visible, which is why isHide starts as false.
        password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        hideorview.setBackgroundResource(R.drawable.icon_eye_open);
    }

    private void initPresenter() {
        newUserRegister = appComponent.presenterCreateNewUser();
        newUserRegister.setView(this);
        Intent intent = getIntent();
        // The extra keys must match those step 1 puts in toastMessageToPasswordValidWithSuc.
        telnum = intent.getStringExtra("phoneNum");
        verifyCode = intent.getStringExtra("verifyCode");
    }

    private void findViews() {
        btnback = (Button) findViewById(R.id.id_btnback);
        btnback.setOnClickListener(this);
        password = (EditText) findViewById(R.id.password);
        hideorview = (ImageView) findViewById(R.id.hideorview);
        referralcode = (EditText) findViewById(R.id.referralcode);
        next_step = (Button) findViewById(R.id.createnewuserbtn);
    }

    private void btninit(){
        password.addTextChangedListener(passwordTextObserver);
        hideorview.setOnClickListener(this);
        next_step.setOnClickListener(this);
    }


    private TextWatcher passwordTextObserver = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int passwordLength = password.getText().toString().length();

            // Only the lower bound gates the button. The 16-character maximum and the character
            // rules are enforced in verify.
            if(passwordLength >= 6)
            {
                next_step.setBackgroundResource(R.drawable.zhuce_red_btn_bg);
                next_step.setEnabled(true);
            }else {
                next_step.setBackgroundResource(R.drawable.zhuce_gray_btn_bg);
                next_step.setEnabled(false);
            }
        }
    };

    @Override
    public void onBackPressed(){
        // Step 1 finished itself when moving forward, so a new instance is started with the same
        // extras to refill its inputs. super.onBackPressed then closes this screen.
        Intent intent = new Intent(context, CreateNewUserActivityStep1.class);
        intent.putExtra("phoneNum",telnum);
        intent.putExtra("verifyCode",verifyCode);
        startActivity(intent);
        super.onBackPressed();
    }
}
