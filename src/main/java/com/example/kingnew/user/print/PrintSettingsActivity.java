/*
 * Lets the user turn printing on or off and pick a small, middle or big print size. The switch
 * writes its state to preferences and UserSession.isPrint on every change. The size is held in
 * selsize and copied to UserSession.printSize and preferences only when the back or save button is
 * tapped. onCreate binds views, attaches the switch listener, sets the switch from the session and
 * highlights the stored size, in that order.
 */
package com.example.kingnew.user.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.d.a.b_2;
import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.model.Constants;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

/**
 * 打印设置
 */

public class PrintSettingsActivity extends BaseActivity {


    @Bind(R.id.id_btnback)
    Button idBtnback;

    @Bind(R.id.printtogglebtn)
    ToggleButton printtogglebtn;

    @Bind(R.id.print_small_size)
    TextView printSmallSize;

    @Bind(R.id.print_middle_size)
    TextView printMiddleSize;

    @Bind(R.id.print_big_size)
    TextView printBigSize;

    @Bind(R.id.savebtn)
    Button savebtn;

    /**
     * Index of the highlighted size: 0 small, 1 middle, 2 big. It starts at 1 and is replaced by
     * the session's value in initPrintSizeSettings.
     */
    private int selsize = 1;

    //保存打印设置
    private void saveSettings(int size) {
        // commit writes the printsize key synchronously, so the value is stored before finish is
        // called.
        SharedPreferences preferences = this.
                getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("printsize", size);
        editor.commit();

    }

    /**
     * 监听打印开关
     */
    private void initListenerForPrintSetting() {
        // Must come before initPrintSwitchSettings; setChecked then fires this listener when the
        // session value differs from the layout's initial state, writing that value back
        // unchanged.
        printtogglebtn.setOnCheckedChangeListener(printSwitchListener);
    }


    private CompoundButton.OnCheckedChangeListener printSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("CommitPrefEdits")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            b_2.a(context, "100501");

            SharedPreferences preferences = getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isprint", isChecked);
            editor.commit();
            // The session flag is set after preferences are committed, so both hold the same value
            // once this returns.
            UserSession.isPrint = isChecked;
        }
    };


    //初始化打印开关状态
    private void initPrintSwitchSettings() {
        printtogglebtn.setChecked(UserSession.isPrint);
    }


    //初始化尺寸
    private void initPrintSizeSettings() {


        // Copying the session value into selsize first means that leaving without tapping a size
        // saves the same size back. A value outside 0 to 2 hits no case, so no label is
        // highlighted.
        selsize = UserSession.printSize;
        switch (UserSession.printSize) {
            case 0:
                printSmallSize.setBackgroundResource(R.drawable.common_set_red_bg);
                printMiddleSize.setBackgroundResource(R.drawable.common_set_bg);
                printBigSize.setBackgroundResource(R.drawable.common_set_bg);
                printSmallSize.setTextColor(Color.WHITE);
                printMiddleSize.setTextColor(Color.BLACK);
                printBigSize.setTextColor(Color.BLACK);
                break;
            case 1:
                printSmallSize.setBackgroundResource(R.drawable.common_set_bg);
                printMiddleSize.setBackgroundResource(R.drawable.common_set_red_bg);
                printBigSize.setBackgroundResource(R.drawable.common_set_bg);
                printSmallSize.setTextColor(Color.BLACK);
                printMiddleSize.setTextColor(Color.WHITE);
                printBigSize.setTextColor(Color.BLACK);
                break;
            case 2:
                printSmallSize.setBackgroundResource(R.drawable.common_set_bg);
                printMiddleSize.setBackgroundResource(R.drawable.common_set_bg);
                printBigSize.setBackgroundResource(R.drawable.common_set_red_bg);
                printSmallSize.setTextColor(Color.BLACK);
                printMiddleSize.setTextColor(Color.BLACK);
                printBigSize.setTextColor(Color.WHITE);
                break;
        }


    }


    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.id_btnback, R.id.print_small_size, R.id.print_middle_size, R.id.print_big_size, R.id.savebtn})
    public void onClick(View view) {
        // Back and save both copy selsize into the session and preferences before finishing. Size
        // labels only change selsize and the highlighting.
        switch (view.getId()) {
            case R.id.id_btnback:

                //存储默认尺寸
                UserSession.printSize = selsize;
                saveSettings(UserSession.printSize);
                finish();
                break;
            case R.id.print_small_size:

                // Example: tapping small sets 0, turns its label red with white text and resets
                // the other two to the plain background with black text. The value is kept only if
                // back or save is tapped afterwards.
                selsize = 0;


                printSmallSize.setBackgroundResource(R.drawable.common_set_red_bg);
                printMiddleSize.setBackgroundResource(R.drawable.common_set_bg);
                printBigSize.setBackgroundResource(R.drawable.common_set_bg);
                printSmallSize.setTextColor(Color.WHITE);
                printMiddleSize.setTextColor(Color.BLACK);
                printBigSize.setTextColor(Color.BLACK);
                break;
            case R.id.print_middle_size:

                selsize = 1;

                printSmallSize.setBackgroundResource(R.drawable.common_set_bg);
                printMiddleSize.setBackgroundResource(R.drawable.common_set_red_bg);
                printBigSize.setBackgroundResource(R.drawable.common_set_bg);
                printSmallSize.setTextColor(Color.BLACK);
                printMiddleSize.setTextColor(Color.WHITE);
                printBigSize.setTextColor(Color.BLACK);
                break;
            case R.id.print_big_size:

                selsize = 2;

                printSmallSize.setBackgroundResource(R.drawable.common_set_bg);
                printMiddleSize.setBackgroundResource(R.drawable.common_set_bg);
                printBigSize.setBackgroundResource(R.drawable.common_set_red_bg);
                printSmallSize.setTextColor(Color.BLACK);
                printMiddleSize.setTextColor(Color.BLACK);
                printBigSize.setTextColor(Color.WHITE);

                break;

            case R.id.savebtn:
                // This is the same as the back case except for the toast.
                UserSession.printSize = selsize;
                saveSettings(UserSession.printSize);
                ToastUtils.show(this, "保存成功");
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_settings);
        // Binding first fills the fields that the three init calls use.
        ButterKnife.bind(this);

        //设置开关监听
        initListenerForPrintSetting();

        //设置开关状态
        initPrintSwitchSettings();

        //初始化打印尺寸
        initPrintSizeSettings();

    }
}
