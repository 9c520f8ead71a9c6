package com.example.kingnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.db.AccountManager;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.stub.StubServer;
import com.example.kingnew.user.aboutuser.UserLoginActivity;
import com.example.kingnew.util.SessionUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.dialog.CommonDialog;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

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

    /** Starts the stand-in server, clears the static session and the local DB singleton left by an earlier test,
     *  and points clientIp at the server. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer();
        server.start(0);
        reset();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).edit()
                .putString("clientIp", server.baseUrl()).commit();
        return server;
    }

    /** What a process death leaves behind: no session, no DB singleton; the DB and prefs stay. */
    public static void reset() throws Exception {
        SessionUtils.clear();
        UserSession.isLoggedIn = false;
        UserSession.userName = "";
        UserSession.password = "";
        UserSession.companyId = "";
        UserSession.appId = "";
        UserSession.screenWidth = 0;
        UserSession.apiClient = new ApiClient();
        UserSession.lockPasswordKey = "";
        UserSession.lockPassword = "";
        UserSession.promptedThisMonth = false;
        UserSession.isPrint = false;
        UserSession.printSize = 0;
        UserSession.printerAddress = "";
        Field f = AccountManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // ButterKnife's click debounce is static: re-arm it in case an earlier test ended before its re-arm ran
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    /** Logs in on the login screen (the account is then stored on the device); answers the home screen opened. */
    public static MainActivity logIn(String phone, String password) throws Exception {
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            type(c.get(), R.id.login_phone, phone);
            type(c.get(), R.id.login_password, password);
            c.get().findViewById(R.id.login_btn).performClick();
            return Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
        }
    }

    /** Starts the app again after a process death, with the account stored on the device; waits for its login. */
    public static MainActivity relaunch() throws Exception {
        reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UserSession.isLoggedIn);
        return main;
    }

    /** The session the login leaves for the user (as AccountEndpoints.addUser made it) in the store, if any. */
    public static void signIn(JSONObject user, JSONObject store) throws Exception {
        UserSession.isLoggedIn = true;
        UserSession.userName = user.getString("screenName");
        UserSession.password = user.getString("password");
        UserSession.userId = user.getString("userId");
        UserSession.firstName = user.getString("firstName");
        if (store != null) SessionUtils.saveStore(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(store.toString(), UserLoginBean.StoresBean.class));
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen started (by any activity) and checks its class. */
    public static Intent next(Class<?> cls) throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the latest toast shows the text. */
    public static void waitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Taps a button of the CommonDialog the screen shows; answers its message. */
    public static String answerDialog(FragmentActivity a, boolean confirm) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = ((CommonDialog) a.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG)).getView();
        String message = text(v.findViewById(R.id.common_dialog_message));
        v.findViewById(confirm ? R.id.common_dialog_positive : R.id.common_dialog_negative).performClick();
        return message;
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Lays the list out now (rows and decorations), as a frame would. */
    public static RecyclerView laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return (RecyclerView) v;
    }

    /** Asks the list's date-header adapter for row's id, otherDay's, then row's again: one id a day. */
    public static void assertDayIds(RecyclerView rv, int row, int otherDay) {
        StickyRecyclerHeadersAdapter a = (StickyRecyclerHeadersAdapter) rv.getAdapter();
        long id = a.getHeaderId(row);
        assertNotEquals(id, a.getHeaderId(otherDay));
        assertEquals(id, a.getHeaderId(row));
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
