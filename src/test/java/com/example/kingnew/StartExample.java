/*
 * Runs one full app start and saves two screenshots. A fresh test server gets an owner, that
 * owner's store and a banner image, and the owner's credentials are saved locally so the home
 * screen logs in by itself. The test waits for the login and for the banner picture, then pumps
 * frames and draws the window to home.png. It then taps the avatar button, pumps frames again
 * until the drawer has opened, and saves drawer.png. This class does not extend the per-test base,
 * so it starts the server itself and stops it in finally, even when an assertion fails.
 */
package com.example.kingnew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kingnew.db.AccountManager;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.stub.StubServer;
import com.example.kingnew.util.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the stand-in server with one shop owner, the clientIp setting pointed at it, the launcher screen
 * opened under Robolectric; writes target/screens/home.png and, after a tap on the avatar, drawer.png.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void startTheApp() throws Exception {
        // Started by hand because this class has no per-test base; the finally block below always
        // stops it.
        StubServer server = AppTestSupport.startServer();
        JSONObject owner = AccountEndpoints.addUser(server.data, "13900000000", "123456", "王老板");
        AccountEndpoints.addStore(server.data, owner, "", "王记农资");
        // Saving the credentials into the local account store lets the home screen log in on its
        // own at start.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(owner.getString("userId"), "13900000000", "123456");
        // The banner bytes are served at the same path that the banners table row names as its
        // image URL.
        server.data.files.put("/banner.png", banner());
        server.data.table("banners").add(new JSONObject().put("imageUrl", "/banner.png"));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppTestSupport.waitFor(() -> UserSession.isLoggedIn);
            // After the asynchronous login the screen is paused and resumed so that it re-reads
            // the now logged-in session.
            c.pause().resume();
            MainActivity activity = c.get();
            // The first child of the slideshow view is taken as the banner image; its picture
            // loads asynchronously, so the test waits for a drawable before drawing the screen.
            ImageView bannerImage = (ImageView) ((ViewGroup) activity.findViewById(R.id.slideshowView)).getChildAt(0);
            AppTestSupport.waitFor(() -> bannerImage.getDrawable() != null);
            pumpFrames(activity);
            save(activity, "home.png");
            // The avatar button should open the left drawer; opening is animated, so frames are
            // pumped again before the drawer is checked and saved.
            activity.findViewById(R.id.id_btnusermes).performClick();
            pumpFrames(activity);
            assertTrue(((DrawerLayout) activity.findViewById(R.id.id_drawerlayout)).isDrawerOpen(Gravity.LEFT));
            save(activity, "drawer.png");
        } finally {
            server.stop();
        }
    }

    /** A banner picture for the stand-in server to serve. */
    private static byte[] banner() {
        // A 750x480 bitmap filled with one solid colour and encoded as PNG; PNG is lossless, so
        // the quality argument of 100 has no effect.
        Bitmap bmp = Bitmap.createBitmap(750, 480, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(0x48, 0xa2, 0xf5));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Robolectric never draws the window itself, so scroll animations (the drawer) run only while it is drawn. */
    private static void pumpFrames(MainActivity activity) {
        // The offscreen canvas matches the decor view's size, so the window must already be laid
        // out with a nonzero size. Each of the 60 rounds advances the main looper by 16 ms and
        // then draws, about 960 ms of simulated time in total. That is enough for the drawer's
        // scroll to step to its end.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static void save(MainActivity activity, String name) throws Exception {
        // The whole window is drawn into a bitmap the size of the decor view and written as a PNG
        // under target/screens, relative to the working directory. The directory is created if
        // needed, and the assertion fails the test if encoding fails.
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
