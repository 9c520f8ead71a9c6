package com.example.kingnew;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.kingnew.db.AccountManager;
import com.example.kingnew.model.Constants;
import com.example.kingnew.stub.StubServer;
import com.example.kingnew.util.SessionUtils;
import com.example.kingnew.util.UserSession;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).edit()
                .putString("clientIp", server.baseUrl()).commit();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
