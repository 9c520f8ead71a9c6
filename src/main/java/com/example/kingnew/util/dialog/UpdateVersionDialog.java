/*
 * Shows the version name and description from the static UserSession.updateVersionInfo and, on
 * confirm, opens its "url" with an ACTION_VIEW intent. Neither button sets a result, and both
 * close the screen.
 */
package com.example.kingnew.util.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.UserSession;

import org.json.JSONObject;

/**
 * 新版本提示：显示 UserSession.updateVersionInfo，“立即更新”打开下载地址
 */
public class UpdateVersionDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        final JSONObject info = UserSession.updateVersionInfo;
        // With no version info there is nothing to show, so the screen closes at once.
        if (info == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.prompt_text)).setText("发现新版本 " + info.optString("versionName")
                + "\n" + info.optString("description"));
        findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.optString("url"))));
                finish();
            }
        });
        findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
