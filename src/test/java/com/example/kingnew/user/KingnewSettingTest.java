/*
 * Exercises the settings screen under Robolectric. setUp writes a logged-in session straight into
 * UserSession's static fields, so most tests start KingnewSetting without a real login, while the
 * data-clearing test logs in against the stub server instead. The tests cover logging out through
 * MainActivity's result handling, setting, changing and turning off the screen lock kept in shared
 * preferences, the goods-photo switch as seen by GoodsItemAdapter, the clear-data route that
 * depends on a pending server request, a message reminder switch, and the register prompt for the
 * experience account. Because the session is static, each test relies on setUp to reset the fields
 * it reads.
 */
package com.example.kingnew.user;

import static com.example.kingnew.AppTestSupport.answerDialog;
import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myadapter.GoodsItemAdapter;
import com.example.kingnew.other.message.MessageRemindSetActivity;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.user.aboutuser.CreateNewUserActivityStep1;
import com.example.kingnew.user.aboutuser.UserLoginActivity;
import com.example.kingnew.user.clean.CleanDataActivity;
import com.example.kingnew.user.clean.CleanDataWaitActivity;
import com.example.kingnew.user.lock.SetLockAcitivity;
import com.example.kingnew.util.UserSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.kingnew.dian.GoodsItemBean;

/** The settings screen's jobs, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class KingnewSettingTest extends ServerTest {
    /**
     * The application context shared by the tests for preferences, the account database and the
     * adapter.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        UserSession.isLoggedIn = true;
        UserSession.storeId = "1";
        UserSession.userId = "7";
        UserSession.userName = "13800000021";
        UserSession.password = "secret1";
        // lockStored reads the same literal key, so the two must stay in step if either changes.
        UserSession.lockPasswordKey = "7lock";
    }

    private String lockStored() {
        // Returns empty when no lock is stored, which is how turning the lock off is checked.
        return app.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).getString("7lock", "");
    }

    @Test
    public void logOutReturnsToTheLoginScreenWithTheSkipButton() throws Exception {
        // A saved account gives logout something to delete; getUser must return null afterward.
        AccountManager.getInstance(app).saveAccount("7", "13800000021", "secret1");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            main.get().findViewById(R.id.shezhill).performClick();
            // Settings is opened for result, so its result is replayed to MainActivity by hand
            // with receiveResult; the session checks after the block depend on that replay.
            Intent open = shadowOf(main.get()).getNextStartedActivityForResult().intent;
            try (ActivityController<KingnewSetting> c = Robolectric.buildActivity(KingnewSetting.class, open).setup()) {
                c.get().findViewById(R.id.userloginout).performClick();
                assertTrue(c.get().isFinishing());
                shadowOf(main.get()).receiveResult(open, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
            assertNull(AccountManager.getInstance(app).getUser());
            assertFalse(UserSession.isLoggedIn);
            assertEquals("", UserSession.password);
            // After logout MainActivity starts the login screen and finishes itself.
            Intent login = next(UserLoginActivity.class);
            assertTrue(main.get().isFinishing());
            try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class, login).setup()) {
                View skip = c.get().findViewById(R.id.login_skip);
                // The skip button must be visible on the login screen reached by logout, and
                // skipping leads back to MainActivity.
                assertEquals(View.VISIBLE, skip.getVisibility());
                skip.performClick();
                next(MainActivity.class);
            }
        }
    }

    @Test
    public void lockIsSetAfterTheLoginPasswordThenModifiedAndTurnedOff() throws Exception {
        try (ActivityController<KingnewSetting> c = Robolectric.buildActivity(KingnewSetting.class).setup()) {
            KingnewSetting a = c.get();
            // Turning the lock on first asks for the login password in a dialog; a wrong entry
            // only raises a toast and leaves the dialog open for a retry with the session password
            // from setUp.
            a.findViewById(R.id.toggle_lock).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.et_password)).setText("wrong1");
            ask.findViewById(R.id.positiveButton).performClick();
            assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
            ((EditText) ask.findViewById(R.id.et_password)).setText("secret1");
            ask.findViewById(R.id.positiveButton).performClick();
            Intent set = next(SetLockAcitivity.class);
            // The set-lock screen is opened with locktype 1 for a first-time lock.
            assertEquals(1, set.getIntExtra("locktype", 0));
            try (ActivityController<SetLockAcitivity> l = Robolectric.buildActivity(SetLockAcitivity.class, set).setup()) {
                type(l.get(), R.id.lock_password, "1234");
                type(l.get(), R.id.lock_password_again, "1234");
                l.get().findViewById(R.id.lock_save).performClick();
                // The lock screen's result is replayed to settings the same way as the logout
                // result.
                shadowOf(a).receiveResult(set, shadowOf(l.get()).getResultCode(), shadowOf(l.get()).getResultIntent());
            }
            assertEquals("1234", lockStored());
            // The modify row is checked only after a pause and resume, the point where the screen
            // shows the new lock state.
            c.pause().resume();
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_modify_lock).getVisibility());

            a.findViewById(R.id.ll_modify_lock).performClick();
            Intent modify = next(SetLockAcitivity.class);
            try (ActivityController<SetLockAcitivity> l = Robolectric.buildActivity(SetLockAcitivity.class, modify).setup()) {
                // Changing the lock requires the old password: 0000 is rejected with a toast and
                // nothing is stored, then 1234, the current lock, lets 5678 replace it.
                type(l.get(), R.id.lock_password_old, "0000");
                type(l.get(), R.id.lock_password, "5678");
                type(l.get(), R.id.lock_password_again, "5678");
                l.get().findViewById(R.id.lock_save).performClick();
                assertEquals("原屏幕锁密码错误", ShadowToast.getTextOfLatestToast());
                type(l.get(), R.id.lock_password_old, "1234");
                l.get().findViewById(R.id.lock_save).performClick();
            }
            assertEquals("5678", lockStored());

            // Tapping the toggle while a lock exists turns it off at once with no dialog, clearing
            // the stored value and hiding the modify row.
            a.findViewById(R.id.toggle_lock).performClick();
            assertEquals("屏幕锁已关闭", ShadowToast.getTextOfLatestToast());
            assertEquals("", lockStored());
            assertEquals(View.GONE, a.findViewById(R.id.ll_modify_lock).getVisibility());
        }
    }

    @Test
    public void showingGoodsPhotosIsReadByTheGoodsList() {
        try (ActivityController<KingnewSetting> c = Robolectric.buildActivity(KingnewSetting.class).setup()) {
            // The switch is flipped in one settings screen and read by a fresh GoodsItemAdapter
            // after that screen is closed, so the setting has to outlive the activity.
            c.get().findViewById(R.id.offgoodsphotosButton).performClick();
        }
        GoodsItemAdapter adapter = new GoodsItemAdapter(app);
        // A bare FrameLayout parent, position 0 and an empty GoodsItemBean are enough, since only
        // the image visibility is checked.
        RecyclerView.ViewHolder holder = adapter.createItemViewHolder(new FrameLayout(app), 0);
        adapter.bindItemViewHolder(holder, 0, new GoodsItemBean());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.goodsimage).getVisibility());
    }

    @Test
    public void theOwnerClearsDataAndWaitsWhileARequestIsPending() throws Exception {
        // A real owner and store on the stub server plus logIn make this user the owner, for whom
        // the clean button is shown.
        JSONObject owner = AccountEndpoints.addUser(server.data, "13800000022", "secret1", "张三");
        AccountEndpoints.addStore(server.data, owner, "", "张三农资店");
        AppTestSupport.logIn("13800000022", "secret1");
        try (ActivityController<KingnewSetting> c = Robolectric.buildActivity(KingnewSetting.class).setup()) {
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.clean).getVisibility());
            c.get().findViewById(R.id.clean).performClick();
            // With no clear request on the server, the first tap opens the clear-data form.
            next(CleanDataActivity.class);
            // A status 0 request for this group counts as pending; the second tap then opens the
            // wait screen and copies the request id into the session.
            server.data.table("clearRequests").add(new JSONObject().put("groupId", UserSession.groupId).put("status", 0)
                    .put("clearBussinesDataId", "c9"));
            c.get().findViewById(R.id.clean).performClick();
            next(CleanDataWaitActivity.class);
            assertEquals("c9", UserSession.clearBusinessDataId);
        }
    }

    @Test
    public void opensMessageReminderSettings() throws Exception {
        try (ActivityController<KingnewSetting> c = Robolectric.buildActivity(KingnewSetting.class).setup()) {
            c.get().findViewById(R.id.go_megset).performClick();
            Intent open = next(MessageRemindSetActivity.class);
            try (ActivityController<MessageRemindSetActivity> m = Robolectric.buildActivity(MessageRemindSetActivity.class, open).setup()) {
                m.get().findViewById(R.id.sms_on_refund).performClick();
                // Back and pause let the screen write its switches; the preference key read
                // afterward joins the user id 7 and the switch name.
                m.get().onBackPressed();
                m.pause();
            }
        }
        assertTrue(app.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).getBoolean("7smsOnRefund", false));
    }

    @Test
    public void experienceAccountIsAskedToRegister() throws Exception {
        // The experience account name makes changing the password ask for registration;
        // answerDialog with true accepts, and the register screen is started with fromMain set to
        // true.
        UserSession.userName = Constants.ExperienceZH;
        try (ActivityController<KingnewSetting> c = Robolectric.buildActivity(KingnewSetting.class).setup()) {
            c.get().findViewById(R.id.modify_password).performClick();
            answerDialog(c.get(), true);
            Intent register = next(CreateNewUserActivityStep1.class);
            assertTrue(register.getBooleanExtra("fromMain", false));
        }
    }
}
