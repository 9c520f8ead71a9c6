package com.example.kingnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.example.kingnew.myview.LoadingDialog;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: context fields, shared prefs, the app component, a loading dialog,
 * the status bar hook and runtime permission requests.
 */
public class BaseActivity extends FragmentActivity {

    public static final String PREFS_NAME = "kingnew_prefs";
    private static final int PERMISSION_REQUEST_CODE = 0x5a;

    protected Context mContext;
    protected Context context;
    protected SharedPreferences sharedPrefs;
    protected AppComponent appComponent;
    private LoadingDialog loadingDialog;
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        appComponent = DaggerApplication.getInstance().getAppComponent();
        DaggerApplication.getInstance().activities.add(this);
        initExtra();
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        DaggerApplication.getInstance().activities.remove(this);
        super.onDestroy();
    }

    /** Hook for reading the intent extras; called in onCreate. */
    protected void initExtra() {
    }

    /** Hook for the status bar look; called in onCreate. */
    protected void initStatusBar() {
    }

    /** Translucent status bar so the screen's own title bar colour shows under it. */
    protected void applyStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showLoading() {
        showLoadingText("正在加载...");
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showSmsSending() {
        showLoadingText("正在发送短信...");
    }

    public void onSmsFinished() {
        dismissLoading();
    }

    private void showLoadingText(String text) {
        if (isFinishing()) return;
        dismissLoading();
        loadingDialog = new LoadingDialog(this, text);
        loadingDialog.show();
    }

    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }

    /** Back of the title bars whose layout names it in android:onClick. */
    public void btnback(View view) {
        finish();
    }

    /** Asks for the permissions not granted yet; the answer goes to cb. */
    public void requestPermission(String[] permissions, PermissionCallback cb) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            cb.onGranted();
            return;
        }
        permissionCallback = cb;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) return;
        PermissionCallback cb = permissionCallback;
        permissionCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // A cancelled request answers with no results: that is a refusal too.
        if (grantResults.length > 0 && denied.isEmpty()) cb.onGranted();
        else cb.onDenied(denied);
    }
}
