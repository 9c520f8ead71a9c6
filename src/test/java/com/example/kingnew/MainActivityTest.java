/*
 * Checks the home screen under Robolectric against the test server that the base class starts for
 * each test. The tests cover the action-bar title made from the session's store name, the
 * automatic re-login with the account kept in the local database, the error shown when that saved
 * password is refused, and a back press closing all open screens. Some tests set the static
 * UserSession fields directly. Others let the login flow fill them. The screen re-reads those
 * fields on resume, so tests pause and resume its controller after each change.
 */
package com.example.kingnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.example.kingnew.db.AccountManager;
import com.example.kingnew.model.Constants;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.util.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {
    /**
     * Reads the action-bar title of the given screen as plain text, so each assertion compares
     * strings.
     */
    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString();
    }

    @Test
    public void titleShowsStoreNameCutToEightCharacters() {
        // The session is marked logged in with a store id, so the home screen starts in its
        // logged-in state; the empty store name gives the placeholder title.
        UserSession.isLoggedIn = true;
        UserSession.storeId = "1";
        UserSession.storeName = "";
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertEquals("店铺名未设置", title(c.get()));
            UserSession.storeName = "农资店";
            // The title is only refreshed on resume, so every change of the static store name is
            // followed by a pause/resume cycle before the check.
            c.pause().resume();
            assertEquals("农资店", title(c.get()));
            UserSession.storeName = "城东农资连锁第一分店";
            c.pause().resume();
            // The ten-character name is cut to its first eight characters followed by "...", while
            // the three-character name above is shown whole.
            assertEquals("城东农资连锁第一...", title(c.get()));
        }
    }

    @Test
    public void reLogsInWithTheAccountStoredInTheLocalDb() throws Exception {
        // The owner exists on the server, and the test expects the screen to find these
        // credentials locally and log in with them when it starts.
        AppTestSupport.addOwner(server, "13800000001", "secret1");
        Context app = RuntimeEnvironment.getApplication();

        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Login finishes asynchronously, so the test polls the session flag before asserting
            // anything.
            AppTestSupport.waitFor(() -> UserSession.isLoggedIn);
            assertTrue(UserSession.isLoggedIn);
            // no company id was stored, so it was requested first and kept for the next start
            assertEquals("1", app.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).getString("companyId", ""));
            // The store name returned by the login fills the session, the drawer's name field and
            // the title, and the drawer also shows the phone number used to log in.
            assertEquals("张三农资店", UserSession.storeName);
            assertEquals("张三农资店", ((TextView) c.get().findViewById(R.id.left_storename)).getText().toString());
            assertEquals("13800000001", ((TextView) c.get().findViewById(R.id.left_phonenum)).getText().toString());
            assertEquals("张三农资店", title(c.get()));
        }
    }

    @Test
    public void wrongStoredPasswordLeavesTheUserLoggedOut() throws Exception {
        // The server knows this user with one password while the local account store keeps
        // another, so the login at start is refused.
        JSONObject user = AccountEndpoints.addUser(server.data, "13800000002", "right", "李四");
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(user.getString("userId"), "13800000002", "wrong");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The refusal arrives asynchronously as a toast, so the test waits for any toast, then
            // checks its text and that the session stayed logged out.
            AppTestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            assertEquals("用户名或密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(!UserSession.isLoggedIn);
        }
    }

    @Test
    public void backOnTheHomeScreenFinishesEveryOpenScreen() {
        UserSession.isLoggedIn = true;
        UserSession.storeId = "1";
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<TianjiaActivity> other = Robolectric.buildActivity(TianjiaActivity.class).setup()) {
            // Both screens are set up and alive at once; back on the home screen must finish the
            // other screen as well as itself.
            main.get().onBackPressed();
            assertTrue(main.get().isFinishing());
            assertTrue(other.get().isFinishing());
        }
    }
}
