package com.example.kingnew;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.kingnew.db.AccountManager;
import com.example.kingnew.model.Constants;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.stub.StubServer;
import com.example.kingnew.util.SessionUtils;
import com.example.kingnew.util.UserSession;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import butterknife.internal.DebouncingOnClickListener;
import me.kingnew.dian.TubiaoChose;

/** Starts the stand-in server, points the clientIp setting at it and gives each test a clean session. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer();
        server.start(0);
        return server;
    }

    /** Clears the static session and the local DB singleton left by an earlier test, and sets clientIp. */
    public static void reset(StubServer server) throws Exception {
        SessionUtils.clear();
        UserSession.isLoggedIn = false;
        UserSession.userName = "";
        UserSession.password = "";
        UserSession.companyId = "";
        UserSession.appId = "";
        UserSession.screenWidth = 0;
        Field f = AccountManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // ButterKnife's click debounce is static: re-arm it in case an earlier test ended before its re-arm ran
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).edit()
                .putString("clientIp", server.baseUrl()).commit();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new store owner whose account is stored on the device (the home screen logs it in) and who chose
     *  the home shortcuts with these tags; answers the store. */
    public static JSONObject addOwner(StubServer server, String phone, String password, String... shortcutTags) throws Exception {
        JSONObject user = AccountEndpoints.addUser(server.data, phone, password, "张三");
        JSONObject store = AccountEndpoints.addStore(server.data, user, "", "张三农资店");
        AccountManager db = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        db.saveAccount(user.getString("userId"), phone, password);
        ArrayList<TubiaoChose> icons = new ArrayList<>();
        for (String tag : shortcutTags) icons.add(new TubiaoChose(tag));
        db.saveChosenIcons(icons);
        return store;
    }

    /** Starts the home screen, waits for the login, taps the shortcut labelled name; answers the intent it started. */
    public static Intent openShortcut(String name) throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            waitFor(() -> UserSession.isLoggedIn);
            main.pause().resume();
            ArrayList<View> found = new ArrayList<>();
            main.get().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            return shadowOf(main.get()).getNextStartedActivity();
        }
    }

    /** What the app prints to the printer at address: Robolectric keeps one Bluetooth socket, whose output
     *  pipe is read here on another thread. Answers the text printed so far (GBK). */
    public static Supplier<String> printerOutput(String address) throws Exception {
        InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                for (int b; (b = sink.read()) != -1; ) synchronized (printed) { printed.write(b); }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        return () -> {
            synchronized (printed) {
                return new String(printed.toByteArray(), Charset.forName("GBK"));
            }
        };
    }
}
