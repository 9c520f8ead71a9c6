/*
 * Lets the user pick a Bluetooth printer and a print size, and turn printing on or off. onCreate
 * binds views, wires the on/off switch, then builds a BluetoothDeviceAction and a
 * BluetoothStateAction over the same list, label and search button. It loads devices at once if
 * Bluetooth is enabled and calls requestEnable otherwise. The chosen size lives in selsize until
 * goback copies it to UserSession.printSize and preferences, while the switch writes its state to
 * preferences and UserSession.isPrint as soon as it changes. Both the on-screen back button and
 * the system back key go through goback.
 */
package com.example.kingnew.user.print;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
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
import com.example.kingnew.user.bluetooth.BluetoothDeviceAction;
import com.example.kingnew.user.bluetooth.BluetoothStateAction;
import com.example.kingnew.util.UserSession;

import zn.view.RecyclerViewWithMaxHeight;

public class PrintConnectionActivity extends BaseActivity {


    @Bind(R.id.id_btnback)
    Button idBtnback;

    @Bind(R.id.unbondDevices)
    RecyclerViewWithMaxHeight unbondDevices;

    @Bind(R.id.searchDevices)
    Button searchDevices;

    @Bind(R.id.bond_device)
    TextView bondDevice;

    @Bind(R.id.printtogglebtn)
    ToggleButton printtogglebtn;

    @Bind(R.id.print_small_size)
    TextView printSmallSize;

    @Bind(R.id.print_middle_size)
    TextView printMiddleSize;

    @Bind(R.id.print_big_size)
    TextView printBigSize;

    /**
     * Size chosen on this screen: 0 small, 1 middle, 2 big, matching the cases in initView and
     * onClick. It is copied to UserSession.printSize and saved only in goback, so a choice is kept
     * only when the screen is left through goback.
     */
    private int selsize = 1;

    private BluetoothStateAction stateAction = null;

    private BluetoothDeviceAction deviceAction = null;

    /**
     * Must run after ButterKnife.bind, because every view passed to the two action objects comes
     * from a bound field.
     */
    private void initView() {

        // deviceAction must exist before the enabled check below, because that branch calls
        // loadDevices on it.
        deviceAction = new BluetoothDeviceAction(this, unbondDevices, bondDevice, searchDevices, this);

        deviceAction.bindSearchButton(searchDevices);

        stateAction = new BluetoothStateAction(this, unbondDevices, bondDevice, searchDevices);
        stateAction.bindBondDeviceView(bondDevice);

        // Any click listener set on searchDevices earlier, including one set by bindSearchButton,
        // is replaced here by deviceAction.
        searchDevices.setOnClickListener(deviceAction);

        if (stateAction.isBluetoothEnabled()) {
            deviceAction.loadDevices();
        } else {
            stateAction.requestEnable(this);
        }

        //初始化当前选中尺寸
        selsize = UserSession.printSize;
        // Highlights the stored size: the chosen label gets the red background and white text, the
        // other two the plain background and black text. A value outside 0 to 2 matches no case,
        // so the layout's styling stays while selsize still takes that value.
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

    //保存打印设置
    private void saveSettings(int size) {
        // Writes the size under the key printsize in the shared print preferences; commit stores
        // it synchronously before returning.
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
        // Attached before initPrintSwitchSettings calls setChecked, so that call runs this
        // listener when the stored state differs from the layout's initial one.
        printtogglebtn.setOnCheckedChangeListener(printSwitchListener);
    }

    private CompoundButton.OnCheckedChangeListener printSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("CommitPrefEdits")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            b_2.a(context, "100601");
            SharedPreferences preferences = getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isprint", isChecked);
            editor.commit();
            // Preferences and UserSession.isPrint are updated together on every toggle, with no
            // separate save step, unlike the size.
            UserSession.isPrint = isChecked;
        }
    };

    //初始化打印开关状态
    private void initPrintSwitchSettings() {
        printtogglebtn.setChecked(UserSession.isPrint);

        // The printset extra, set to true when this screen is opened from PrintSetupActivity,
        // picks which of two codes is passed.
        if (getIntent().getBooleanExtra("printset", false)) {
            b_2.a(context, "100301");
        } else {
            b_2.a(context, "100401");
        }

    }

    public void btnback(View view) {
        goback();
    }

    /**
     * The size is stored before finish. stateAction and deviceAction are released only while the
     * adapter is enabled; when it is off they are left as they are.
     */
    public void goback() {
        // selsize is copied to the session first so that saveSettings and later readers see the
        // same value.
        UserSession.printSize = selsize;
        saveSettings(UserSession.printSize);
        BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();


        // The connection is closed only if deviceAction holds one; a null connection is skipped.
        if (btAdapt.isEnabled()) {
            if (stateAction != null) {
                stateAction.release();
            }
            if (null != deviceAction) {
                if (null != deviceAction.connection) {
                    deviceAction.connection.close();
                }
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads the device list; any other result leaves it
        // as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            deviceAction.loadDevices();
        }
    }

    /**
     * android返回键
     */
    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back button, so the size is saved either
        // way.
        goback();
    }

    /**
     * 设置点击监听
     *
     * @param view
     */
    @OnClick({R.id.print_small_size, R.id.print_middle_size, R.id.print_big_size})
    public void onClick(View view) {
        // Each size label sets selsize to its index (small 0, middle 1, big 2) and restyles all
        // three labels so that only the tapped one is red with white text. Nothing is saved here;
        // goback does that.
        switch (view.getId()) {
            case R.id.print_small_size:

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
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_connection);
        // Binding must come before the init calls, which all use bound views.
        ButterKnife.bind(this);


        initListenerForPrintSetting();
        initPrintSwitchSettings();


        // initView runs last, after the switch is set up, and either loads devices or calls
        // requestEnable.
        initView();


    }

}
