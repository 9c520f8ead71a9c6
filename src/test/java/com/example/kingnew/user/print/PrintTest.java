/*
 * Covers printer setup and use under Robolectric's Bluetooth shadows: the drawer row leading to
 * the setup screen, and the connection screen listing bonded and discovered devices and saving the
 * chosen address. It also covers the settings screen saving print on/off and paper size, those
 * saved values being loaded when the home screen starts, and a print failure while submitting a
 * customer advance. State shared between screens and tests is held in UserSession's print fields
 * and in two SharedPreferences files named by Constants. adapterWithPairedPrinter sets up the
 * default adapter with one bonded device named 打印机A at PAIRED.
 */
package com.example.kingnew.user.print;

import static com.example.kingnew.AppTestSupport.laidOut;
import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.text;
import static com.example.kingnew.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerReturnaccountAddActivity;
import com.example.kingnew.model.Constants;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.stub.CustomerEndpoints;
import com.example.kingnew.util.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PrintTest extends ServerTest {
    /**
     * PAIRED is the bonded printer's address, and FOUND is one only reported by discovery.
     */
    private static final String PAIRED = "00:11:22:33:44:01";
    private static final String FOUND = "00:11:22:33:44:02";
    private final Context app = RuntimeEnvironment.getApplication();

    private static BluetoothAdapter adapterWithPairedPrinter(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadow = shadowOf(adapter);
        // Whether the adapter reports itself enabled decides if the connection screen asks to turn
        // Bluetooth on.
        shadow.setEnabled(enabled);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PAIRED);
        shadowOf(printer).setName("打印机A");
        // The single bonded device is what the connection list shows before any search.
        shadow.setBondedDevices(Collections.singleton(printer));
        return adapter;
    }

    private static void idle() {
        // Runs every task now due on the main looper, such as delivering a sent broadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out and returns row i. */
    private static View row(RecyclerView list, int i) {
        // A RecyclerView has no child views until it is laid out, so laidOut runs first.
        return laidOut(list).getChildAt(i);
    }

    @Test
    public void drawerPrintRowOpensSetupWhoseRowsOpenConnectionAndSettings() throws Exception {
        // Only the session flags are set and no account is added, which is enough for the drawer
        // to show the print row.
        UserSession.isLoggedIn = true;
        UserSession.storeId = "1";
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            main.get().findViewById(R.id.printll).performClick();
            // next() idles the looper, on which the rows' click debounce re-arms
            Intent setup = next(PrintSetupActivity.class);
            try (ActivityController<PrintSetupActivity> c = Robolectric.buildActivity(PrintSetupActivity.class, setup).setup()) {
                c.get().findViewById(R.id.print_connection).performClick();
                // The setup screen marks the connection screen with printset true.
                assertTrue(next(PrintConnectionActivity.class).getBooleanExtra("printset", false));
                c.get().findViewById(R.id.print_settings).performClick();
                next(PrintSettingsActivity.class);
            }
        }
    }

    @Test
    public void connectionListsPairedAndFoundPrintersAndRemembersTheOneConnected() {
        BluetoothAdapter adapter = adapterWithPairedPrinter(true);
        Intent intent = new Intent(app, PrintConnectionActivity.class).putExtra("printset", true);
        try (ActivityController<PrintConnectionActivity> c = Robolectric.buildActivity(PrintConnectionActivity.class, intent).setup()) {
            RecyclerView list = (RecyclerView) c.get().findViewById(R.id.unbondDevices);
            // A row reads name, two spaces, address.
            assertEquals("打印机A  " + PAIRED, ((TextView) row(list, 0)).getText().toString());
            assertEquals("未连接打印机", text(c.get(), R.id.bond_device));

            c.get().findViewById(R.id.searchDevices).performClick();
            // The search button must start adapter discovery.
            assertTrue(adapter.isDiscovering());
            BluetoothDevice found = ShadowBluetoothDevice.newInstance(FOUND);
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
            // The ACTION_FOUND broadcast reaches the screen's receiver only once the looper runs,
            // and afterwards the list holds the bonded device plus the found one.
            idle();
            assertEquals(2, list.getAdapter().getItemCount());

            // Choosing the found device saves its address in the session and in preferences under
            // address, shows it as the bonded device, and toasts success.
            row(list, 1).performClick();
            assertEquals(FOUND, UserSession.printerAddress);
            assertEquals(FOUND, app.getSharedPreferences(Constants.DEVICEADDRESSPREFERENCES, Context.MODE_PRIVATE).getString("address", ""));
            assertEquals(FOUND, text(c.get(), R.id.bond_device));
            assertEquals("连接成功", ShadowToast.getTextOfLatestToast());

            c.get().onBackPressed();
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void withBluetoothOffTheScreenSaysSo() {
        BluetoothAdapter adapter = adapterWithPairedPrinter(false);
        try (ActivityController<PrintConnectionActivity> c = Robolectric.buildActivity(PrintConnectionActivity.class).setup()) {
            // With Bluetooth off, onCreate asks for it through startActivityForResult with
            // ACTION_REQUEST_ENABLE.
            Intent enable = shadowOf(c.get()).getNextStartedActivityForResult().intent;
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
            c.get().findViewById(R.id.searchDevices).performClick();
            assertEquals("请先打开蓝牙", ShadowToast.getTextOfLatestToast());
            RecyclerView list = (RecyclerView) c.get().findViewById(R.id.unbondDevices);
            // The list stays empty while Bluetooth is off, even though one device is bonded.
            assertEquals(0, list.getAdapter().getItemCount());
            // the user turns Bluetooth on in the system dialog
            shadowOf(adapter).setEnabled(true);
            // Delivering RESULT_OK makes the screen reload the bonded devices, so the one printer
            // appears.
            shadowOf(c.get()).receiveResult(enable, Activity.RESULT_OK, null);
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void settingsStorePrintSwitchAndPaperSize() {
        try (ActivityController<PrintSettingsActivity> c = Robolectric.buildActivity(PrintSettingsActivity.class).setup()) {
            // Print is switched on and the big paper size is chosen, which is saved as printsize
            // 2.
            c.get().findViewById(R.id.printtogglebtn).performClick();
            c.get().findViewById(R.id.print_big_size).performClick();
            idle();
            c.get().findViewById(R.id.savebtn).performClick();
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertTrue(c.get().isFinishing());
            // Runs what the finishing screen posted before the preferences are read.
            idle();
        }
        android.content.SharedPreferences prefs = app.getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isprint", false));
        // The saved values also reach UserSession, not only the preferences.
        assertEquals(2, prefs.getInt("printsize", -1));
        assertTrue(UserSession.isPrint);
        assertEquals(2, UserSession.printSize);
    }

    @Test
    public void savedPrinterAndSettingsAreLoadedWhenTheAppStarts() {
        // commit writes synchronously, so both preference files are in place before the home
        // screen's onCreate reads them.
        app.getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("isprint", true).putInt("printsize", 1).commit();
        app.getSharedPreferences(Constants.DEVICEADDRESSPREFERENCES, Context.MODE_PRIVATE).edit().putString("address", PAIRED).commit();
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertTrue(UserSession.isPrint);
            assertEquals(1, UserSession.printSize);
            // printsize 1 and the bonded address come back exactly as stored.
            assertEquals(PAIRED, UserSession.printerAddress);
        }
    }

    /** The owner of 农资店, printing on, enters a 50 元 advance (预收) from a new customer 王五. */
    private ActivityController<CustomerReturnaccountAddActivity> submitAdvance() throws Exception {
        // The controller is returned open, so the caller must close it, here through
        // try-with-resources.
        JSONObject user = AccountEndpoints.addUser(server.data, "13800000009", "secret9", "赵六");
        JSONObject store = AccountEndpoints.addStore(server.data, user, "", "农资店");
        AppTestSupport.signIn(user, store);
        // Printing is switched on for the bonded address, so saving the entry goes on to print.
        UserSession.isPrint = true;
        UserSession.printerAddress = PAIRED;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        JSONObject customer = CustomerEndpoints.addCustomer(server.data, UserSession.storeId, "王五", "13900000005", "东街1号");
        // The customer is passed as its JSON string in the customermes extra.
        Intent intent = new Intent(app, CustomerReturnaccountAddActivity.class).putExtra("customermes", customer.toString());
        ActivityController<CustomerReturnaccountAddActivity> c = Robolectric.buildActivity(CustomerReturnaccountAddActivity.class, intent).setup();
        row((RecyclerView) c.get().findViewById(R.id.billType_list), 0).performClick();   // 预收
        type(c.get(), R.id.accountAmount, "50");
        c.get().findViewById(R.id.customerreturnadd).performClick();
        return c;
    }

    @Test
    public void printerThatDoesNotAnswerKeepsTheEntryAndOpensThePrinterScreen() throws Exception {
        BluetoothAdapter adapter = adapterWithPairedPrinter(true);
        // Robolectric keeps one socket; closed, connecting to it fails
        adapter.getRemoteDevice(PAIRED).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        try (ActivityController<CustomerReturnaccountAddActivity> c = submitAdvance()) {
            // The screen still finishes after the failed connection, because the entry was saved
            // before printing.
            AppTestSupport.waitFor(() -> c.get().isFinishing());
            assertEquals("蓝牙打印机连接失败", ShadowToast.getTextOfLatestToast());
            // On failure the connection screen opens with printset true so a printer can be
            // chosen.
            assertTrue(next(PrintConnectionActivity.class).getBooleanExtra("printset", false));
        }
        // Exactly one customerAccounts entry exists, so the failed print neither loses the entry
        // nor saves it twice.
        assertEquals(1, server.data.table("customerAccounts").size());
    }
}
