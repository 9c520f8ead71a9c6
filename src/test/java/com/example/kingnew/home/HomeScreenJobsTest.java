/*
 * Exercises MainActivity's start-up jobs and the screens it opens under Robolectric, against the
 * server provided by ServerTest. setUp adds one user with one store. Tests then sign in directly,
 * log in through the login screen, or save an account on the device so the start logs in by
 * itself. They check UserSession's static fields, the company preferences and the intents
 * MainActivity launches, read one by one with next(). Launched screens are started with those
 * intents, and their results go back through receiveResult. TimeAreaFormat's patterns are static,
 * so a test that changes them restores them in finally.
 */
package com.example.kingnew.home;

import static android.os.Looper.getMainLooper;
import static com.example.kingnew.AppTestSupport.answerDialog;
import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.text;
import static com.example.kingnew.AppTestSupport.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.TianjiaActivity;
import com.example.kingnew.basis.customer.CustomerListActivity;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.enums.States;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.model.Constants;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.myview.OptionsActivity;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.stub.CustomerEndpoints;
import com.example.kingnew.stub.GoodsEndpoints;
import com.example.kingnew.service.UpdateVersionService;
import com.example.kingnew.user.KingnewSetting;
import com.example.kingnew.user.about.KingNewAbout;
import com.example.kingnew.user.about.UserFeedbackActivity;
import com.example.kingnew.user.aboutuser.CreateNewUserActivityStep1;
import com.example.kingnew.user.aboutuser.MyInfoActivity;
import com.example.kingnew.user.aboutuser.UserLoginActivity;
import com.example.kingnew.user.assistant.InsiderManager;
import com.example.kingnew.user.lock.SetLockAcitivity;
import com.example.kingnew.user.print.PrintSetupActivity;
import com.example.kingnew.user.store.MyStoreActivity;
import com.example.kingnew.user.store.MyStoreVipActivity;
import com.example.kingnew.user.store.NewStoreVipActivity;
import com.example.kingnew.user.videoweb.UserShuoming;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.dialog.CheckPromptDialog;
import com.example.kingnew.util.dialog.UpdateVersionDialog;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Issue 3: the jobs the home screen offers, reached as MainActivity reaches them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest extends ServerTest {
    /**
     * Set in setUp. `user` supplies userId for saved accounts, and `store` supplies storeId and
     * groupId.
     */
    private Application app;
    private JSONObject user, store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A static field that holds the last share. It is cleared so theDemoAccountIsShared reads
        // only its own share.
        OnekeyShare.last = null;
        user = AccountEndpoints.addUser(server.data, "13800000001", "secret1", "张三");
        // The user's only store until a test adds more.
        store = AccountEndpoints.addStore(server.data, user, "", "张三农资店");
    }

    private MainActivity main() {
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private static void click(View v) {
        // Idling the main looper after the click runs the posted work, so started intents, dialogs
        // and toasts exist before the next assertion.
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private SharedPreferences company() {
        // Preferences where the app keeps lastSynInfo, the guide flags, the smsConfig keys and
        // lastResortGoodsChoiceNumTime.
        return app.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
    }

    /** The shortcut cell with the text, or null. */
    private static TextView cell(MainActivity a, String text) {
        // The grid is rows of cells. Each child of a row is cast to TextView and matched on its
        // whole text. Null means no cell has the text, which tests use to show that a shortcut is
        // hidden.
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.buttongroup);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView tv = (TextView) row.getChildAt(i);
                if (text.equals(tv.getText().toString())) return tv;
            }
        }
        return null;
    }

    /** The owner's first start of a day: the app started again with the account the login stored on the device. */
    @Test
    public void aRelaunchLogsInThenSyncsGoodsAndRunsTheStoreJobsOncePerDayAndMonth() throws Exception {
        // Saved so finally can put both static patterns back.
        String storeId = store.getString("storeId"), day = TimeAreaFormat.DATE_FORMAT.toPattern();
        String month = TimeAreaFormat.MONTH_NUMBER_FORMAT.toPattern();
        // The store is VIP on the server, so the relaunch should end with vipState OPEN and the
        // VIP views shown.
        server.setVipState(storeId, "OPEN");
        CustomerEndpoints.addCustomer(server.data, storeId, "王五", "13900000001", "").put("account", "50.00");
        GoodsEndpoints.addItem(server.data, new JSONObject().put("groupId", store.getString("groupId")).put("name", "复合肥"));
        // An item of another group, which the goods sync must not download; only 复合肥 is expected
        // below.
        GoodsEndpoints.addItem(server.data, new JSONObject().put("groupId", "other").put("name", "别家的"));
        try {
            // With the literal pattern, the login writes a sync marker beginning "yesterday", so
            // the relaunch sees today as not yet synced and runs the daily jobs.
            TimeAreaFormat.DATE_FORMAT.applyPattern("'yesterday'");
            AppTestSupport.logIn("13800000001", "secret1");   // the first start shows the guide
            // The login's marker must be written before the real pattern comes back.
            AppTestSupport.waitFor(() -> company().getString("lastSynInfo", "").startsWith("yesterday"));
            TimeAreaFormat.DATE_FORMAT.applyPattern(day);
            TimeAreaFormat.MONTH_NUMBER_FORMAT.applyPattern("'02'");   // the prompt runs in January to March only
            MainActivity main = AppTestSupport.relaunch();
            Intent prompt = next(CheckPromptDialog.class);
            // The marker the daily jobs write is today's date in DATE_FORMAT followed by the
            // userId.
            String marker = TimeAreaFormat.DATE_FORMAT.format(System.currentTimeMillis()) + UserSession.userId;
            AppTestSupport.waitFor(() -> marker.equals(company().getString("lastSynInfo", "")) && UserSession.vipState == States.OPEN);
            // Only the item of the store's group reached the local database.
            assertEquals(Arrays.asList("复合肥"), names(AccountManager.getInstance(app).queryItemsByKeyword("")));
            assertEquals(View.VISIBLE, visibility(main, R.id.vip_img));
            assertEquals(View.VISIBLE, visibility(main, R.id.myshopvip));
            click(main.findViewById(R.id.managerinsiders));
            next(InsiderManager.class);

            long now = System.currentTimeMillis();
            // The prompt screen launched at start-up; its text begins with the current year, 年,
            // month, 月.
            CheckPromptDialog dialog = start(CheckPromptDialog.class, prompt);
            assertTrue(text(dialog, R.id.prompt_text).startsWith(TimeAreaFormat.YEAR_FORMAT.format(now) + "年"
                    + TimeAreaFormat.MONTH_FORMAT.format(now) + "月，"));
            click(dialog.findViewById(R.id.positiveButton));
            // Returns the prompt's answer to the home screen, which then records the month as
            // prompted.
            shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
            // A second relaunch in the same month finds promptedThisMonth set and launches
            // nothing.
            AppTestSupport.relaunch();   // the next start this month asks nothing
            assertTrue(UserSession.promptedThisMonth);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Restores the static patterns even when an assertion failed, so later tests format
            // real dates.
            TimeAreaFormat.DATE_FORMAT.applyPattern(day);
            TimeAreaFormat.MONTH_NUMBER_FORMAT.applyPattern(month);
        }
    }

    private static List<String> names(List<me.kingnew.dian.GoodsItemBean> items) {
        List<String> names = new ArrayList<>();
        for (me.kingnew.dian.GoodsItemBean item : items) names.add(item.getName());
        return names;
    }

    @Test
    public void aLoginWithoutAStoreAsksForANameAndShowsTheNewStore() throws Exception {
        JSONObject newUser = AccountEndpoints.addUser(server.data, "13800000002", "secret2", "李四");
        // An account saved on the device for a user with no store, so MainActivity logs in by
        // itself and asks for a store name.
        AccountManager.getInstance(app).saveAccount(newUser.getString("userId"), "13800000002", "secret2");
        MainActivity main = main();
        AppTestSupport.waitFor(() -> UserSession.isLoggedIn && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) dialog.findViewById(R.id.content_text);
        // An empty name only toasts, and the dialog stays open.
        click(dialog.findViewById(R.id.positiveButton));
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());

        name.setText("李四农资");
        click(dialog.findViewById(R.id.positiveButton));
        // The store is created asynchronously; the dialog closes once it is done.
        AppTestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("创建店铺成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四农资", text(main, R.id.left_storename));
        assertEquals("李四农资", text(main, R.id.actionbar_title));
        assertTrue(UserSession.isBoss);
        assertEquals(View.VISIBLE, visibility(main, R.id.myshopvip));
        assertEquals(View.VISIBLE, visibility(main, R.id.yindao_id));   // the new owner's first guide
    }

    @Test
    public void withSeveralStoresThePickedStoreLoadsItsVipStateSmsSettingsAndGuide() throws Exception {
        // Three stores in all, and only 二店 is VIP. Having several stores makes the start open the
        // store picker.
        server.setVipState(AccountEndpoints.addStore(server.data, user, "", "二店").getString("storeId"), "OPEN");
        AccountEndpoints.addStore(server.data, user, "", "三店");
        AccountManager.getInstance(app).saveAccount(user.getString("userId"), "13800000001", "secret1");
        // The key is userId followed by smsConfig. After the pick its value "1" is expected in
        // UserSession.smsConfig.
        company().edit().putString(user.getString("userId") + "smsConfig", "1").commit();
        MainActivity main = main();
        AppTestSupport.waitFor(() -> UserSession.isLoggedIn);
        Intent pick = next(MyStoreActivity.class);
        // isSelected marks the picker as opened by the start-up to choose a store.
        assertTrue(pick.getBooleanExtra("isSelected", false));

        MyStoreActivity picker = tapStore(pick, "二店");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Returning the picker's result lets the start load the chosen store's VIP state, SMS
        // setting and guide.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppTestSupport.waitFor(() -> UserSession.vipState == States.OPEN);
        assertEquals("二店", UserSession.storeName);
        assertEquals(View.VISIBLE, visibility(main, R.id.vip_img));
        assertEquals("1", UserSession.smsConfig);
        assertEquals(View.VISIBLE, visibility(main, R.id.yindao_id));
    }

    private MyStoreActivity tapStore(Intent open, String name) {
        MyStoreActivity picker = start(MyStoreActivity.class, open);
        // Clicks every TextView child whose text equals the name and skips children of other
        // types.
        ViewGroup rows = (ViewGroup) picker.findViewById(R.id.home_plain_root);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && name.equals(((TextView) row).getText().toString())) click(row);
        }
        return picker;
    }

    @Test
    public void myStoreInTheDrawerListsTheStoresAndATapSwitchesWithoutTheOldVipState() throws Exception {
        server.setVipState(store.getString("storeId"), "OPEN");
        AccountEndpoints.addStore(server.data, user, "", "二店");
        MainActivity main = AppTestSupport.logIn("13800000001", "secret1");
        AppTestSupport.waitFor(() -> UserSession.vipState == States.OPEN);
        click(main.findViewById(R.id.mynongzill));
        Intent mine = next(MyStoreActivity.class);
        MyStoreActivity stores = tapStore(mine, "二店");
        // Tapping another store clears the old VIP state at once, before the result reaches the
        // home screen.
        assertEquals(States.NOTVIP, UserSession.vipState);
        shadowOf(main).receiveResult(mine, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        assertEquals("二店", UserSession.storeName);
        // The home screen hides the VIP badge only after it has handled the result, so the test
        // waits for it.
        AppTestSupport.waitFor(() -> visibility(main, R.id.vip_img) == View.GONE);
        assertEquals(View.GONE, visibility(main, R.id.vip_img));
    }

    @Test
    public void chosenShortcutsFillTheGridFourToARowAndOpenTheirScreens() throws Exception {
        AppTestSupport.signIn(user, store);
        // As a non-boss, the boss-only shortcut must stay out of the grid.
        UserSession.isBoss = false;
        // Built through a controller, kept in controllers, so the test can pause and resume it
        // below.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(home);
        MainActivity main = home.get();
        click(cell(main, "添加快捷键"));
        Intent add = next(TianjiaActivity.class);
        TianjiaActivity tianjia = start(TianjiaActivity.class, add);
        List<String> chosen = Arrays.asList("销售开单", "销售明细", "销售退货明细", "客户管理", "进货开单");
        ViewGroup list = (ViewGroup) tianjia.findViewById(R.id.tianjia_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.CheckBox box = (android.widget.CheckBox) list.getChildAt(i);
            // Checks exactly the chosen names and unchecks every other box.
            box.setChecked(chosen.contains(box.getText().toString()));
        }
        click(tianjia.findViewById(R.id.tianjia_save));
        assertEquals(Activity.RESULT_OK, shadowOf(tianjia).getResultCode());
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, shadowOf(tianjia).getResultIntent());

        // video + 4 chosen in the first row; 进货开单 (1021) is for bosses only
        LinearLayout rows = (LinearLayout) main.findViewById(R.id.buttongroup);
        // The grid wraps at four cells a row, so the cells shown fill the first row and spill into
        // a second.
        assertEquals(2, rows.getChildCount());
        assertEquals(4, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertNotNull(cell(main, "客户管理"));
        assertNull(cell(main, "进货开单"));

        click(cell(main, "客户管理"));
        // The shortcut's code 1054 goes out as the flag extra, and the tap is counted under the
        // same code in click_statistics.
        assertEquals(1054, next(CustomerListActivity.class).getIntExtra("flag", 0));
        assertEquals(1, app.getSharedPreferences("click_statistics", 0).getInt("1054", 0));

        UserSession.isBoss = true;
        // Resuming rebuilds the grid with isBoss now true, so 进货开单 appears.
        home.pause().resume();
        assertNotNull(cell(main, "进货开单"));

        // Logged out, a shortcut tap opens the login with addskipbtn "false" and finishes the home
        // screen.
        UserSession.isLoggedIn = false;
        click(cell(main, "客户管理"));
        assertEquals("false", next(UserLoginActivity.class).getStringExtra("addskipbtn"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndTheExperienceAccountIsAskedToRegister() throws Exception {
        AppTestSupport.signIn(user, store);
        MainActivity main = main();
        // Parallel arrays: tapping rows[i] must launch screens[i], checked in order by next().
        int[] rows = {R.id.usermesll, R.id.mynongzill, R.id.myshopvip, R.id.shezhill, R.id.printll, R.id.aboutll,
                R.id.shuoming, R.id.feedback};
        Class<?>[] screens = {MyInfoActivity.class, MyStoreActivity.class, MyStoreVipActivity.class, KingnewSetting.class,
                PrintSetupActivity.class, KingNewAbout.class, UserShuoming.class, UserFeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            next(screens[i]);
        }

        // Under the experience account name, the info row asks to register instead of opening the
        // info screen.
        UserSession.userName = Constants.ExperienceZH;
        MainActivity demo = main();
        click(demo.findViewById(R.id.usermesll));
        assertTrue(answerDialog(demo, true).startsWith("当前为体验账号"));
        assertTrue(next(CreateNewUserActivityStep1.class).getBooleanExtra("fromMain", false));
    }

    @Test
    public void moreButtonOpensTheOptionsOrSendsTheExperienceAccountToRegister() throws Exception {
        AppTestSupport.signIn(user, store);
        MainActivity main = main();
        click(main.findViewById(R.id.more_btn_id));
        // Masks the flags to check that the NO_ANIMATION bit is set, whatever else is set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next(OptionsActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
        UserSession.userName = Constants.ExperienceZH;
        click(main.findViewById(R.id.more_btn_id));
        assertTrue(next(CreateNewUserActivityStep1.class).getBooleanExtra("fromMain", false));
    }

    @Test
    public void vipStateFromTheServerGatesStaffManagement() throws Exception {
        AppTestSupport.signIn(user, store);
        // Because of this stale value, only the server's answer can turn vipState back to NOTVIP.
        UserSession.vipState = States.OPEN;   // stale until the server answers
        MainActivity main = main();
        AppTestSupport.waitFor(() -> UserSession.vipState == States.NOTVIP);
        assertEquals(View.GONE, visibility(main, R.id.vip_img));
        click(main.findViewById(R.id.managerinsiders));
        // A non-VIP tap shows this dialog, and the positive answer opens the VIP application
        // screen.
        assertEquals("该功能仅限VIP使用，请前往申请VIP资质", answerDialog(main, true));
        next(NewStoreVipActivity.class);

        server.setVipState(UserSession.storeId, "OPEN");
        MainActivity vip = main();
        AppTestSupport.waitFor(() -> UserSession.vipState == States.OPEN);
        assertEquals(View.VISIBLE, visibility(vip, R.id.vip_img));
        click(vip.findViewById(R.id.managerinsiders));
        next(InsiderManager.class);

        // For staff both rows are hidden, even though the store is now VIP.
        UserSession.isBoss = false;
        MainActivity staff = main();
        assertEquals(View.GONE, visibility(staff, R.id.managerinsiders));
        assertEquals(View.GONE, visibility(staff, R.id.myshopvip));
    }

    @Test
    public void theDemoAccountIsShared() throws Exception {
        AppTestSupport.signIn(user, store);
        click(main().findViewById(R.id.sharedemo));
        // The shared text names the experience account.
        assertTrue(OnekeyShare.last.text.contains(Constants.ExperienceZH));
    }

    @Test
    public void aNewUserSeesTheGuidesOnceAfterLoginAndTheAvatarFollowsItsEvent() throws Exception {
        // With no login yet, the home screen shows no guide.
        assertEquals(View.GONE, visibility(main(), R.id.yindao_id));   // a fresh install, before the login
        MainActivity main = AppTestSupport.logIn("13800000001", "secret1");
        assertEquals(View.VISIBLE, visibility(main, R.id.yindao_id));
        // The more button stays disabled while the guide covers the screen.
        assertFalse(main.findViewById(R.id.more_btn_id).isEnabled());
        click(main.findViewById(R.id.yindao_id));
        assertEquals(View.GONE, visibility(main, R.id.yindao_id));
        assertTrue(main.findViewById(R.id.more_btn_id).isEnabled());
        // The default is true, so the assertion fails unless the app stored false.
        assertFalse(company().getBoolean("isguide", true));

        click(main.findViewById(R.id.id_btnusermes));
        // Robolectric draws no frames, so the slide the tap started is finished at once
        ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.id_drawerlayout)).openDrawer(android.view.Gravity.LEFT, false);
        assertEquals(View.VISIBLE, visibility(main, R.id.yindao_side_id));
        assertFalse(company().getBoolean("isguideside", true));

        // A 4×4 bitmap. The event must make the drawer show this same instance, checked by
        // identity.
        UserSession.avatar = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        EventBus.getDefault().post(new MessageEvent(MessageCollectUtil.UPDATE_TOUXIANG_MESSAGE));
        ImageView avatar = (ImageView) main.findViewById(R.id.left_touxiang_image);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap() == UserSession.avatar);
    }

    private boolean settingsShowALock() {
        // A new settings screen reads the lock state of the user now in session.
        return ((ToggleButton) start(KingnewSetting.class, new Intent(app, KingnewSetting.class)).findViewById(R.id.toggle_lock)).isChecked();
    }

    private void setLock(String password) {
        // Lock type 1 sets a new lock, with the password typed twice.
        SetLockAcitivity lock = start(SetLockAcitivity.class, new Intent(app, SetLockAcitivity.class).putExtra("locktype", 1));
        ((EditText) lock.findViewById(R.id.lock_password)).setText(password);
        ((EditText) lock.findViewById(R.id.lock_password_again)).setText(password);
        click(lock.findViewById(R.id.lock_save));
    }

    @Test
    public void theUsersLockIsAskedAtTheNextStartAndAForgottenOneCanBeResetOrTurnedOff() throws Exception {
        AccountEndpoints.addUser(server.data, "13800000009", "other9", "赵六");
        AppTestSupport.logIn("13800000009", "other9");
        // Another user's lock 1111 is set first; the owner must see no lock and then sets 2580.
        setLock("1111");
        AppTestSupport.logIn("13800000001", "secret1");
        assertFalse("another user's lock", settingsShowALock());
        setLock("2580");

        server.setVipState(store.getString("storeId"), "OPEN");
        MainActivity main = AppTestSupport.relaunch();
        Intent ask = next(SetLockAcitivity.class);
        // The relaunch asks for the lock with type 3.
        assertEquals(3, ask.getIntExtra("locktype", 0));
        SetLockAcitivity lock = start(SetLockAcitivity.class, ask);
        ((EditText) lock.findViewById(R.id.lock_password)).setText("1111");
        click(lock.findViewById(R.id.lock_save));
        // The other user's password is refused.
        assertEquals("屏幕锁密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) lock.findViewById(R.id.lock_password)).setText("2580");
        click(lock.findViewById(R.id.lock_save));
        // The right password closes the lock screen.
        assertTrue(lock.isFinishing());
        assertEquals(States.NOTVIP, UserSession.vipState);   // the start's store steps wait for the lock
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
        AppTestSupport.waitFor(() -> UserSession.vipState == States.OPEN);
        assertEquals(States.OPEN, UserSession.vipState);

        AppTestSupport.relaunch();
        // Forgetting the lock opens MainActivity with an intent, which is started twice to try
        // both answers of its dialog.
        click(start(SetLockAcitivity.class, next(SetLockAcitivity.class)).findViewById(R.id.lock_forget));
        Intent forgot = next(MainActivity.class);
        MainActivity reset = start(MainActivity.class, forgot);
        answerDialog(reset, true);   // 去重置
        // Choosing to reset opens the lock screen with type 4.
        assertEquals(4, next(SetLockAcitivity.class).getIntExtra("locktype", 0));

        MainActivity off = start(MainActivity.class, forgot);
        answerDialog(off, false);    // 关闭屏幕锁
        assertEquals("已关闭屏幕锁", ShadowToast.getTextOfLatestToast());
        // After turning the lock off, settings shows no lock.
        assertFalse(settingsShowALock());
    }

    /** Runs the version service the app started at start-up, until it stops itself. */
    private void runStartedVersionService() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), started.getComponent().getClassName());
        // Start-up must start the version service exactly once.
        assertNull("started more than once", shadowOf(app).getNextStartedService());
        // Runs the service with start flags 0 and start id 1, then waits until it stops itself.
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class, started).create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheUpdateDialogThenTheVersionServiceStops() throws Exception {
        AppTestSupport.signIn(user, store);
        // The server now reports version code 2 and name 2.0, which the dialog text must contain.
        server.data.version.put("versionCode", 2).put("versionName", "2.0");
        runStartedVersionService();
        Intent dialog = next(UpdateVersionDialog.class);
        // the goods choice numbers were refreshed for the store
        assertTrue(company().getLong("lastResortGoodsChoiceNumTime", 0) > 0);
        assertTrue(((TextView) start(UpdateVersionDialog.class, dialog).findViewById(R.id.prompt_text)).getText().toString().contains("2.0"));
    }

    @Test
    public void theSameVersionOpensNothing() throws Exception {
        // With the version unchanged, the service stops, no update info is kept and no screen
        // opens.
        runStartedVersionService();
        assertNull(UserSession.updateVersionInfo);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
