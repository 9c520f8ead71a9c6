/*
 * Settings screen for the signed-in user: logout, password and phone changes, business data
 * cleanup, message reminder settings, a screen lock switch and a switch for showing goods photos.
 * State is shared through the static UserSession fields and SharedPreferences. loadSettings reads
 * the photo flag and the lock password, onResume sets the lock switch from
 * UserSession.lockPassword, and onDestroy writes the photo flag back only if it changed. Turning
 * the lock on checks the login password in a dialog and starts lock setup for a result;
 * onActivityResult turns the switch off again if no lock password came of it. Experience accounts
 * get a registration prompt instead of the guarded screens.
 */
package com.example.kingnew.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.config.ClientIpConfig;
import com.example.kingnew.other.message.MessageManager;
import com.example.kingnew.other.message.MessageRemindSetActivity;
import com.example.kingnew.user.aboutuser.CreateNewUserActivityStep1;
import com.example.kingnew.user.aboutuser.ModifyPasswordActivity;
import com.example.kingnew.user.aboutuser.ModifyPhoneNumerActivity;
import com.example.kingnew.user.clean.CleanDataActivity;
import com.example.kingnew.user.clean.CleanDataWaitActivity;
import com.example.kingnew.user.lock.SetLockAcitivity;
import com.example.kingnew.util.AsyncLoadTask;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.SessionUtils;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class KingnewSetting extends BaseActivity implements View.OnClickListener {
    private Button logoutButton;
    private LinearLayout modifyPasswordLayout;
    private LinearLayout modifyPhoneLayout;
    private ToggleButton hidePhotosToggle;
    private LinearLayout cleanDataLayout;
    private LinearLayout megSetLayout;
    /**
     * Photo-hidden flag as loaded from "isHided"; onDestroy compares the toggle against it to
     * decide whether to save.
     */
    private boolean hidden = true;
    private ToggleButton lockToggle;
    private LinearLayout modifyLockLayout;
    /**
     * Filled by requestCleanStatus and read in the cleanup task's onPostExecute; this field and
     * requestError carry the request's outcome between those two steps.
     */
    private Object cleanStatusResponse;
    /**
     * User-facing error text from the last failed status request; it is cleared after it is shown.
     */
    private String requestError;
    private ClearableEditText ipEditText;
    /**
     * Created on first use by showExperienceDialog and reused afterwards.
     */
    private CommonDialog commonDialog;

    /**
     * No-op listener for the photo toggle; the toggle's checked state is only read in onDestroy.
     */
    private CompoundButton.OnCheckedChangeListener emptyCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };
    /**
     * Runs for user taps and also for programmatic setChecked calls that change the state,
     * including those in onResume, onActivityResult and the password dialog's cancel handler.
     */
    private CompoundButton.OnCheckedChangeListener lockCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            com.d.a.b_2.a(context, "100201");
            if (isChecked) {
                // userName must be non-null here; clearUserData resets it to an empty string, not
                // null.
                if (UserSession.userName.equals(Constants.ExperienceZH)) {
                    showExperienceDialog();
                    // Unchecking here re-enters this listener with isChecked false, so the off
                    // branch below also clears the stored lock password and hides the modify row.
                    lockToggle.setChecked(false);
                } else {
                    // With no lock password yet, the user must confirm the login password before
                    // setting one; with one already set, only the modify row is shown.
                    if (TextUtils.isEmpty(UserSession.lockPassword)) {
                        showLockPasswordDialog();
                    } else {
                        modifyLockLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //点击关闭时清空保存在公司界别sp中的屏幕锁密码
                SharedPreferences sp = context.getSharedPreferences("company", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(UserSession.lockPasswordKey, "");
                editor.apply();
                modifyLockLayout.setVisibility(View.GONE);
                // The toast appears only when a lock was actually set, so a switch that goes off
                // while no password exists, for example from onResume, stays silent.
                if (!TextUtils.isEmpty(UserSession.lockPassword)) {
                    ToastUtils.show(context, "屏幕锁已关闭");
                }
                // Clearing the session copy keeps onResume from turning the switch back on.
                UserSession.lockPassword = "";
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kingnewsetting);
        // Views must be bound before the listeners are attached and before loadSettings uses them;
        // loadSettings setting the photo toggle then only reaches the no-op listener.
        bindViews();
        bindListeners();
        loadSettings();
    }

    private void bindViews() {
        logoutButton = (Button) findViewById(R.id.userloginout);
        modifyPasswordLayout = (LinearLayout) findViewById(R.id.modify_password);
        modifyPhoneLayout = (LinearLayout) findViewById(R.id.modify_phonenum);
        hidePhotosToggle = (ToggleButton) findViewById(R.id.offgoodsphotosButton);
        cleanDataLayout = (LinearLayout) findViewById(R.id.clean);
        megSetLayout = (LinearLayout) findViewById(R.id.go_megset);
        lockToggle = (ToggleButton) findViewById(R.id.toggle_lock);
        modifyLockLayout = (LinearLayout) findViewById(R.id.ll_modify_lock);
        ipEditText = (ClearableEditText) findViewById(R.id.change_ip_tv);
    }

    private void bindListeners() {
        logoutButton.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        modifyPhoneLayout.setOnClickListener(this);
        hidePhotosToggle.setOnCheckedChangeListener(emptyCheckListener);
        cleanDataLayout.setOnClickListener(this);
        megSetLayout.setOnClickListener(this);
        lockToggle.setOnCheckedChangeListener(lockCheckListener);
        modifyLockLayout.setOnClickListener(this);
    }

    private void loadSettings() {
        if (!UserSession.canCleanData) {
            cleanDataLayout.setVisibility(View.GONE);
        }

        // isHided defaults to true, so photos start hidden and the toggle starts off; the toggle's
        // checked state is always the inverse of the flag.
        SharedPreferences spf = getSharedPreferences("basic_pref", MODE_PRIVATE);
        hidden = spf.getBoolean("isHided", true);
        if (hidden) {
            hidePhotosToggle.setChecked(false);
        } else {
            hidePhotosToggle.setChecked(true);
        }


        //获取该公司屏幕锁的密码
        SharedPreferences sp = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
        // Loaded into UserSession here so onResume, which runs after onCreate, can set the lock
        // switch from it.
        UserSession.lockPassword = sp.getString(UserSession.lockPasswordKey, "");


        if ("release".equals("debug")) {
            ipEditText.setVisibility(View.VISIBLE);
            ipEditText.setText(ClientIpConfig.getClientIp());
        }
    }

    @Override
    protected void onDestroy() {
        // True only when the toggle no longer matches the loaded flag. For example, loaded
        // hidden=true with the toggle now checked writes isHided=false; an unchanged toggle writes
        // nothing.
        if ((hidePhotosToggle.isChecked() && hidden) || ((!hidePhotosToggle.isChecked()) && (!hidden))) {
            SharedPreferences.Editor editor = getSharedPreferences("basic_pref",
                    MODE_PRIVATE).edit();
            editor.putBoolean("isHided", !hidePhotosToggle.isChecked());
            editor.apply();
        }
        if ("release".equals("debug")) {
            String newIp = ipEditText.getText().toString();
            if (!TextUtils.isEmpty(newIp)) {
                if (!newIp.equals(ClientIpConfig.getClientIp())) {
                    ClientIpConfig.setClientIp(newIp);
                    SharedPreferences sp = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("companyId", "");
                    editor.putString("appId", "");
                    editor.putString("clientIp", newIp);
                    editor.apply();
                }
            }
        }
        super.onDestroy();
    }

    public void btnback(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request code 1 comes from the password dialog's lock setup launch. If that
                // screen did not return RESULT_OK and no lock password is stored, the switch goes
                // back off, which through the listener also hides the modify row shown before
                // launch.
                if (TextUtils.isEmpty(UserSession.lockPassword) && resultCode != RESULT_OK) {
                    lockToggle.setChecked(false);
                    return;
                }
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so only the logout path returns RESULT_OK.
        finish();
    }

    @Override
    public void onClick(View v) {
        // 退出登录
        switch (v.getId()) {
            case R.id.userloginout:
                // Stored login info and the in-memory session are both cleared before returning;
                // the result carries loginout=true for the activity that started this one.
                AccountManager.getInstance(context).clearLoginInfo();
                clearUserData();
                Intent intent = new Intent();
                intent.putExtra("loginout", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.modify_password:
                // Experience accounts get the registration prompt instead of the password or phone
                // screens.
                if (UserSession.userName.equals(Constants.ExperienceZH)) {
                    showExperienceDialog();
                } else {
                    Intent modifyPasswordIntent = new Intent(this, ModifyPasswordActivity.class);
                    startActivity(modifyPasswordIntent);
                }
                break;
            case R.id.modify_phonenum:
                if (UserSession.userName.equals(Constants.ExperienceZH)) {
                    showExperienceDialog();
                } else {
                    Intent phonenumnerIntent = new Intent(this, ModifyPhoneNumerActivity.class);
                    startActivity(phonenumnerIntent);
                }
                break;
            case R.id.clean:
                cleanData();
                break;
            case R.id.go_megset:
                Intent megIntent = new Intent(this, MessageRemindSetActivity.class);
                startActivity(megIntent);
                break;
            case R.id.ll_modify_lock:
                Intent lockIntent = new Intent(context, SetLockAcitivity.class);
                // locktype 2 here differs from the 1 sent when a lock is first set from the
                // password dialog.
                lockIntent.putExtra("locktype", 2);
                startActivity(lockIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the static session fields, lockPasswordKey among them, then clears SessionUtils and
     * MessageManager state.
     */
    private void clearUserData() {
        UserSession.userName = "";
        UserSession.password = "";
        UserSession.lockPasswordKey = "";
        UserSession.lockPassword = "";
        UserSession.loginToken = "";
        UserSession.isLoggedIn = false;
        UserSession.loginInfo = null;

        SessionUtils.clear();
        MessageManager.reset();
    }

    private void cleanData() {
        // The status request runs in doInBackground and returns nothing; its result or error is
        // handed over through cleanStatusResponse and requestError.
        new AsyncLoadTask(this) {
            @Override
            protected Object doInBackground(Object... args) {
                requestCleanStatus();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // A non-empty error takes precedence: it is shown, then reset to null so the next
                // tap starts clean.
                if (!TextUtils.isEmpty(requestError)) {
                    ToastUtils.show(KingnewSetting.this, requestError);
                    requestError = null;
                } else {
                    try {
                        JSONObject cleanStatus = new JSONObject(cleanStatusResponse.toString());
                        // An empty JSON object means no cleanup record and is treated as status 1.
                        // Otherwise status and clearBussinesDataId must both be present, or getInt
                        // or getString throws JSONException, which shows a request error toast.
                        if (cleanStatus.toString().equals("{}")) {
                            UserSession.cleanDataStatus = 1;
                        } else {
                            UserSession.cleanDataStatus = cleanStatus.getInt("status");
                            UserSession.clearBusinessDataId = cleanStatus.getString("clearBussinesDataId");
                        }

                        // The experience check comes after the status request, so experience
                        // accounts still make the request before seeing the prompt.
                        if (UserSession.userName.equals(Constants.ExperienceZH)) {
                            showExperienceDialog();
                        } else if (UserSession.cleanDataStatus == 0) {
                            Intent intent = new Intent(KingnewSetting.this, CleanDataWaitActivity.class);
                            startActivity(intent);
                        } else if (UserSession.cleanDataStatus == 1) {
                            Intent intent = new Intent(KingnewSetting.this, CleanDataActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(KingnewSetting.this, CleanDataActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        ToastUtils.show(KingnewSetting.this, "请求错误");
                    }
                }
            }
        }.execute();
    }

    private void requestCleanStatus() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("groupId", UserSession.groupId);
            // serviceContext is sent as the string "{}", not as a nested JSON object.
            jsonBody.put("serviceContext", "{}");
            cleanStatusResponse = UserSession.apiClient.request("clearbussinesdata", "get-group-clear-bussines-data-status", jsonBody);
        } catch (Exception ex) {
            // Any exception, including JSON building errors, is turned into a display message and
            // left in requestError for onPostExecute.
            requestError = ToastUtils.getErrorMessage(ex.getMessage(), this);
        }
    }

    private void showLockPasswordDialog() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_lock_require_layout);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling, by touching outside or by the negative button, unchecks the switch;
        // dismiss() on success does not call this listener, so the switch stays on.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                lockToggle.setChecked(false);
            }
        });
        dialog.show();
        Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
        final Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
        positiveButton.setTextColor(getResources().getColor(R.color.color_red_disable));
        // The confirm button starts disabled, and the watcher below enables it only while the
        // field has text.
        positiveButton.setEnabled(false);
        final ClearableEditText text = (ClearableEditText) dialog.findViewById(R.id.et_password);
        text.requestFocus();
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                    positiveButton.setTextColor(getResources().getColor(R.color.common_red_color));
                    positiveButton.setEnabled(true);
                }else{
                    positiveButton.setTextColor(getResources().getColor(R.color.color_red_disable));
                    positiveButton.setEnabled(false);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psw = text.getText().toString();
                // Compared with the in-memory login password in UserSession; on a mismatch the
                // dialog stays open and a toast is shown.
                if (psw.equals(UserSession.password)) {
                    Intent intent = new Intent(context, SetLockAcitivity.class);
                    intent.putExtra("locktype", 1);
                    startActivityForResult(intent, 1);
                    // The modify row is shown before the result arrives; onActivityResult hides it
                    // again through the switch if setup failed.
                    modifyLockLayout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                } else {
                    ToastUtils.show(context, "登录密码错误");
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setChecked fires lockCheckListener only when the state changes, and that listener shows
        // or hides the modify row to match.
        if (!TextUtils.isEmpty(UserSession.lockPassword)) {
            lockToggle.setChecked(true);
        } else {
            lockToggle.setChecked(false);
        }

    }

    private void showExperienceDialog() {
        // Built once with its message, button text and callback; later calls only show the same
        // instance.
        if (commonDialog == null) {
            commonDialog = new CommonDialog();
            commonDialog.setMessage("当前为体验账号，该板块仅限正式账号查看，请点击下方注册按钮使用正式账号");
            commonDialog.setPositiveText("注册");
            commonDialog.setCallback(new CommonDialog.CommonDialogCallback() {
                @Override
                public void onPositiveClick(int flag, int position) {
                    // The positive button opens registration step one with fromMain set; the
                    // negative button does nothing.
                    Intent intent = new Intent(context, CreateNewUserActivityStep1.class);
                    intent.putExtra("fromMain", true);
                    context.startActivity(intent);
                }

                @Override
                public void onNegativeClick(int flag, int position) {

                }
            });
        }
        DialogUtil.show(getSupportFragmentManager(), commonDialog, CommonDialog.TAG);
    }
}
