package com.example.kingnew;

import android.app.Activity;
import android.content.Intent;

import com.example.kingnew.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Base of the tests against the stand-in server: a fresh server for each test, and the screens it started closed after it. */
public abstract class ServerTest {
    protected StubServer server;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDownServer() {
        for (int i = controllers.size() - 1; i >= 0; i--) controllers.get(i).close();
        server.stop();
    }

    /** Starts the screen (with the intent, or its default one for null); it is closed after the test. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }
}
