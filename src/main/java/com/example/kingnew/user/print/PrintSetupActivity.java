/*
 * Menu screen whose single onClick switches on the view id. Tapping one of the four bound rows
 * opens one of four print screens, and the back button closes this one.
 */
package com.example.kingnew.user.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 打印设置
 */

public class PrintSetupActivity extends BaseActivity {


    @Bind(R.id.id_btnback)
    Button idBtnback;

    @Bind(R.id.print_connection)
    LinearLayout printConnection;

    @Bind(R.id.print_settings)
    LinearLayout printSettings;

    @Bind(R.id.print_notesstyle)
    LinearLayout printNotesstyle;

    @Bind(R.id.print_problems)
    LinearLayout printProblems;

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.id_btnback, R.id.print_connection, R.id.print_settings, R.id.print_notesstyle, R.id.print_problems})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btnback:
                // Back only finishes; nothing is saved on this screen.
                finish();
                break;
            case R.id.print_connection:


                Intent intent = new Intent(context, PrintConnectionActivity.class);
                // PrintConnectionActivity reads printset to choose which of two codes it passes on
                // start; the settings screen is opened without it.
                intent.putExtra("printset",true);
                startActivity(intent);

                break;
            case R.id.print_settings:

                startActivity(new Intent(context, PrintSettingsActivity.class));

                break;
            case R.id.print_notesstyle:

                startActivity(new Intent(context, PrintNotesstyleActivity.class));
                break;
            case R.id.print_problems:
                startActivity(new Intent(context, PrintProblemsActivity.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setup);
        // No other setup is needed: binding also attaches the click handlers that route to
        // onClick.
        ButterKnife.bind(this);


    }
}
