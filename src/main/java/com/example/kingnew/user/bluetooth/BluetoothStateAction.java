/*
 * Registers one receiver in the constructor for four Bluetooth broadcasts and updates the views
 * from them. Found devices go into the device list's DeviceAdapter, and the end of discovery
 * restores the search button. A completed pairing shows the device, and turning the adapter on or
 * off toggles searching. release cancels discovery and unregisters. The registered flag makes any
 * later release skip the unregister.
 */
package com.example.kingnew.user.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.TextView;

import zn.view.RecyclerViewWithMaxHeight;

/** 蓝牙状态：开关请求，以及开关、搜索结果、配对变化的广播。 */
public class BluetoothStateAction {
    private final Context context;
    private final RecyclerViewWithMaxHeight deviceList;
    private final Button searchButton;
    private TextView bondDevice;
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The instanceof check drops results while the list has some other adapter or none.
            if (BluetoothDevice.ACTION_FOUND.equals(action) && device != null
                    && deviceList.getAdapter() instanceof BluetoothDeviceAction.DeviceAdapter) {
                ((BluetoothDeviceAction.DeviceAdapter) deviceList.getAdapter()).add(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                searchButton.setEnabled(true);
                searchButton.setText("搜索设备");
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && device != null
                    && device.getBondState() == BluetoothDevice.BOND_BONDED && bondDevice != null) {
                // Only a change into BOND_BONDED updates the text, and other bond states are
                // ignored.
                bondDevice.setText(BluetoothDeviceAction.label(device));
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing EXTRA_STATE reads as 0, which is not STATE_ON, so the button is
                // disabled. Transitional states such as STATE_TURNING_ON also count as off.
                boolean on = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON;
                searchButton.setEnabled(on);
                if (!on && bondDevice != null) bondDevice.setText("蓝牙已关闭");
            }
        }
    };

    public BluetoothStateAction(Context context, RecyclerViewWithMaxHeight deviceList, TextView bondDevice, Button searchButton) {
        this.context = context;
        this.deviceList = deviceList;
        this.bondDevice = bondDevice;
        this.searchButton = searchButton;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is live as soon as the constructor returns.
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void bindBondDeviceView(TextView view) {
        // Replaces the view the receiver writes to. Passing null stops the pairing and off-state
        // text updates.
        bondDevice = view;
    }

    public boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /** 请求打开蓝牙，结果回到 onActivityResult(1, ...)。 */
    public void requestEnable(Activity activity) {
        // The calling activity must match request code 1 in onActivityResult.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
    }

    /** 停止搜索并注销广播。 */
    public void release() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        if (registered) context.unregisterReceiver(receiver);
        registered = false;
    }
}
