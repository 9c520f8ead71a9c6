/*
 * Manages the printer device list and the active printer connection. loadDevices fills the
 * DeviceAdapter with paired devices. The search button starts discovery, and
 * BluetoothStateAction's receiver adds each found device through DeviceAdapter.add. Tapping a row
 * connects a BluetoothPrinter. On success, the previous connection is closed, the new one is kept
 * in connection, and the address is stored in UserSession.printerAddress and in shared
 * preferences.
 */
package com.example.kingnew.user.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.model.Constants;
import com.example.kingnew.user.print.BluetoothPrinter;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import zn.view.RecyclerViewWithMaxHeight;

/** 打印机列表：已配对与搜索到的设备；点选即连接并记住其地址。 */
public class BluetoothDeviceAction implements View.OnClickListener {
    /** 当前打开的打印机连接，离开页面时关闭。 */
    public BluetoothPrinter connection;
    private final Context context;
    private final TextView bondDevice;
    private final Button searchButton;
    private final Activity activity;
    /**
     * This adapter is set on the device list, and BluetoothStateAction reaches it through the
     * list's getAdapter().
     */
    final DeviceAdapter devices = new DeviceAdapter();

    public BluetoothDeviceAction(Context context, RecyclerViewWithMaxHeight deviceList, TextView bondDevice, Button searchButton, Activity activity) {
        this.context = context;
        this.bondDevice = bondDevice;
        this.searchButton = searchButton;
        this.activity = activity;
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        deviceList.setAdapter(devices);
    }

    /**
     * Any bound button can start a search, but onClick always changes the label and enabled state
     * of the searchButton passed to the constructor.
     */
    public void bindSearchButton(Button button) {
        button.setOnClickListener(this);
    }

    /** 搜索按钮：开始搜索附近设备（结果由 BluetoothStateAction 收到后加入列表）。 */
    @Override
    public void onClick(View v) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            ToastUtils.show(activity, "请先打开蓝牙");
            return;
        }
        // The button is disabled only if discovery really started. BluetoothStateAction re-enables
        // it on ACTION_DISCOVERY_FINISHED.
        if (adapter.startDiscovery()) {
            searchButton.setEnabled(false);
            searchButton.setText("正在搜索...");
        }
    }

    /** 列出已配对设备，并显示当前打印机。 */
    public void loadDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // This clears found devices too, so a reload drops earlier search results.
        devices.items.clear();
        devices.items.addAll(adapter.getBondedDevices());
        devices.notifyDataSetChanged();
        // The stored address is shown rather than a name because only the address is saved.
        bondDevice.setText(TextUtils.isEmpty(UserSession.printerAddress) ? "未连接打印机" : UserSession.printerAddress);
    }

    private void connect(BluetoothDevice device) {
        BluetoothPrinter printer = new BluetoothPrinter(context, device.getAddress());
        // The old connection stays open until the new one succeeds, so a failed attempt leaves the
        // current printer in place.
        if (!printer.connect()) {
            ToastUtils.show(activity, "蓝牙打印机连接失败");
            return;
        }
        if (connection != null) connection.close();
        connection = printer;
        UserSession.printerAddress = device.getAddress();
        // commit writes synchronously, so the address is saved before the success toast.
        context.getSharedPreferences(Constants.DEVICEADDRESSPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("address", device.getAddress()).commit();
        bondDevice.setText(label(device));
        ToastUtils.show(activity, "连接成功");
    }

    static String label(BluetoothDevice device) {
        // Example: a device with no name shows only its address, while one named P1 shows "P1",
        // two spaces, then the address.
        return TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName() + "  " + device.getAddress();
    }

    /** 设备行：名称与地址，点击连接。 */
    class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<BluetoothDevice> items = new ArrayList<>();

        void add(BluetoothDevice device) {
            // contains relies on BluetoothDevice.equals, which compares addresses, so a device
            // reported twice during discovery is listed once.
            if (!items.contains(device)) {
                items.add(device);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Padding is in pixels, not dp.
            row.setPadding(30, 30, 30, 30);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(label(items.get(position)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so the
                    // click maps to the current item after the list has changed.
                    connect(items.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
