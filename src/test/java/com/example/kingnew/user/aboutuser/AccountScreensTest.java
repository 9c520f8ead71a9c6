/*
 * Drives the account screens under Robolectric by building each activity, typing into its fields
 * and clicking its buttons, then checking toasts, the activity it starts, UserSession fields and
 * the records in server.data. The smsCode helper reads back the code the server recorded for a
 * phone through server.lastCode. The signIn helper adds a user and store to server.data and puts
 * them in the session without going through the login screen. Multi-screen tests take the Intent
 * returned by next and pass it to the following buildActivity, so each screen starts with the
 * extras the previous one set. Assertions placed after a try block check what outlives the closed
 * activities: server records, UserSession and the user stored by AccountManager.
 */
package com.example.kingnew.user.aboutuser;

import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.text;
import static com.example.kingnew.AppTestSupport.type;
import static com.example.kingnew.AppTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.model.Constants;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.stub.Data;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.picture.PhotoSelect;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** Login, register, reset password, change password/phone, name and portrait, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTest {
    /** Types the phone, asks for the SMS code and types the code the stand-in sent. */
    private void smsCode(Activity a, int phoneId, String phone, int buttonId, String sent, int codeId) throws Exception {
        type(a, phoneId, phone);
        a.findViewById(buttonId).performClick();
        // The success toast differs per screen, so the caller passes its text; waiting for it
        // means the code request was answered before server.lastCode is read on the next line.
        waitToast(sent);
        type(a, codeId, server.lastCode(phone));
    }

    /** A signed-in owner as after the login job (credentials in the session are sent with every call). */
    private JSONObject signIn(String phone, String password) throws Exception {
        // The display name 张三 is what the name screen later shows prefilled, so changing it here
        // breaks setsTheDisplayNameFromTheProfileScreen.
        JSONObject user = AccountEndpoints.addUser(server.data, phone, password, "张三");
        // The second argument to addStore is left empty; the returned store and the user go
        // straight into the session, so screens open already signed in.
        AppTestSupport.signIn(user, AccountEndpoints.addStore(server.data, user, "", "张三农资店"));
        return user;
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensHome() throws Exception {
        // The account exists before the screen opens, so only the password decides whether each
        // attempt succeeds.
        AccountEndpoints.addUser(server.data, "13800000011", "secret1", "张三");
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            UserLoginActivity a = c.get();
            assertEquals(View.GONE, a.findViewById(R.id.login_skip).getVisibility());
            // Clicking with an empty phone field must be refused with a toast before anything is
            // sent.
            a.findViewById(R.id.login_btn).performClick();
            waitToast("请输入手机号");
            type(a, R.id.login_phone, "13800000011");
            type(a, R.id.login_password, "wrong1");
            // A wrong password gets the server's error toast and leaves UserSession logged out, as
            // the next two lines check.
            a.findViewById(R.id.login_btn).performClick();
            waitToast("用户名或密码错误");
            assertFalse(UserSession.isLoggedIn);

            type(a, R.id.login_password, "secret1");
            a.findViewById(R.id.login_btn).performClick();
            // next fails unless the home screen was the one started, and the login screen finishes
            // so back does not return to it.
            next(MainActivity.class);
            assertTrue(UserSession.isLoggedIn);
            assertTrue(a.isFinishing());
            // The phone number is saved as the username, which a later start reads.
            assertEquals("13800000011", AccountManager.getInstance(a).getUser().getUsername());
        }
    }

    @Test
    public void registersWithTheSmsCodeThenIsLoggedIn() throws Exception {
        String phone = "13900000001";
        Intent step2;
        try (ActivityController<CreateNewUserActivityStep1> c = Robolectric.buildActivity(CreateNewUserActivityStep1.class).setup()) {
            CreateNewUserActivityStep1 a = c.get();
            smsCode(a, R.id.telnum, phone, R.id.btnyanzhengma, "获取验证码成功", R.id.yanzhengma);
            String code = server.lastCode(phone);
            // Picks a code that cannot match the sent one: if the server sent 000000 the test
            // types 111111, otherwise it types 000000, so the next click must show the wrong-code
            // toast.
            type(a, R.id.yanzhengma, "000000".equals(code) ? "111111" : "000000");
            a.findViewById(R.id.next_step).performClick();
            waitToast("验证码错误");
            type(a, R.id.yanzhengma, code);
            a.findViewById(R.id.next_step).performClick();
            // The returned Intent carries whatever step one put in it and is handed to step two
            // below.
            step2 = next(CreateNewUserActivityStep2.class);
        }
        Intent home;
        try (ActivityController<CreateNewUserActivityStep2> c = Robolectric.buildActivity(CreateNewUserActivityStep2.class, step2).setup()) {
            type(c.get(), R.id.password, "abc123");
            c.get().findViewById(R.id.createnewuserbtn).performClick();
            home = next(MainActivity.class);
        }
        // Registration must have created a server user whose screenName is the phone.
        assertNotNull(Data.find(server.data.users, "screenName", phone));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, home).setup()) {
            // as on a device, the (sticky) network state reaches the new home screen's receiver after onCreate
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Login on the new home screen finishes asynchronously after the broadcast, so the
            // test waits for the flag before asserting.
            AppTestSupport.waitFor(() -> UserSession.isLoggedIn);
            assertTrue(UserSession.isLoggedIn);
            // The session's userId must be the one the server gave the new user, not a value made
            // up on the device.
            assertEquals(Data.find(server.data.users, "screenName", phone).getString("userId"), UserSession.userId);
            assertEquals(phone, AccountManager.getInstance(c.get()).getUser().getUsername());   // for the next start
        }
    }

    @Test
    public void experienceAccountLogsInFromStepOneOfTheLoginScreensRegister() throws Exception {
        Intent from;
        try (ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            login.get().findViewById(R.id.login_register).performClick();
            // The Intent the login screen built is passed on, so step one opens as it would from
            // the login screen.
            from = next(CreateNewUserActivityStep1.class);
        }
        try (ActivityController<CreateNewUserActivityStep1> c = Robolectric.buildActivity(CreateNewUserActivityStep1.class, from).setup()) {
            View demo = c.get().findViewById(R.id.experienceAccount);
            // Opened that way, step one shows the experience-account button.
            assertEquals(View.VISIBLE, demo.getVisibility());
            demo.performClick();
            next(MainActivity.class);
            assertTrue(UserSession.isLoggedIn);
            // The session is filled with the experience user name from Constants and the store
            // name 体验店.
            assertEquals(Constants.ExperienceZH, UserSession.userName);
            assertEquals("体验店", UserSession.storeName);
        }
    }

    @Test
    public void resetsForgottenPasswordThenLogsInWithTheNewOne() throws Exception {
        String phone = "13700000001";
        // The old password is only there so the reset has a value to replace.
        AccountEndpoints.addUser(server.data, phone, "oldpw1", "王五");
        try (ActivityController<ResetPasswordActivity> c = Robolectric.buildActivity(ResetPasswordActivity.class).setup()) {
            ResetPasswordActivity a = c.get();
            smsCode(a, R.id.phoneNum, phone, R.id.verifyCodebtn, "获取验证码成功", R.id.verifyCode);
            // The first click on buttonreset checks the SMS code; once it is accepted, the
            // password row appears and the same button then submits the new password.
            a.findViewById(R.id.buttonreset).performClick();
            AppTestSupport.waitFor(() -> a.findViewById(R.id.passwordll).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, a.findViewById(R.id.passwordll).getVisibility());
            type(a, R.id.password, "newpw2");
            a.findViewById(R.id.buttonreset).performClick();
            next(MainActivity.class);
        }
        // The server record must hold the new password, and the reset must also sign the user in
        // with it, as the session checks below show.
        assertEquals("newpw2", Data.find(server.data.users, "screenName", phone).getString("password"));
        assertTrue(UserSession.isLoggedIn);
        assertEquals(phone, UserSession.userName);
        assertEquals("newpw2", UserSession.password);
        assertEquals(phone, AccountManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getUsername());
    }

    @Test
    public void changesPasswordAfterCheckingTheOldOne() throws Exception {
        JSONObject user = signIn("13600000001", "oldpw1");
        try (ActivityController<ModifyPasswordActivity> c = Robolectric.buildActivity(ModifyPasswordActivity.class).setup()) {
            ModifyPasswordActivity a = c.get();
            // A wrong old password must be refused with a toast before anything changes.
            type(a, R.id.old_passwordtext, "nope11");
            type(a, R.id.new_passwordtext, "newpw2");
            a.findViewById(R.id.savedata).performClick();
            waitToast("请输入正确的原始密码");
            type(a, R.id.old_passwordtext, "oldpw1");
            a.findViewById(R.id.savedata).performClick();
            // Advances the main looper's clock by 300 ms so that tasks posted with a delay up to
            // that run before waiting for the screen to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            AppTestSupport.waitFor(a::isFinishing);
            assertTrue(a.isFinishing());
        }
        // The JSONObject returned by addUser is read here, so this relies on the server updating
        // that same object.
        assertEquals("newpw2", user.getString("password"));
        assertEquals("newpw2", UserSession.password);
    }

    @Test
    public void changesPhoneWithTheSmsCodeSentToTheNewNumber() throws Exception {
        JSONObject user = signIn("13600000002", "secret1");
        String phone = "13600000003";
        try (ActivityController<ModifyPhoneNumerActivity> c = Robolectric.buildActivity(ModifyPhoneNumerActivity.class).setup()) {
            ModifyPhoneNumerActivity a = c.get();
            // This screen's success toast is 验证码已发送, unlike registration and reset.
            smsCode(a, R.id.telnum, phone, R.id.btnyanzhengma, "验证码已发送", R.id.yanzhengma);
            a.findViewById(R.id.savedata).performClick();
            waitToast("更换手机号成功");
        }
        // The new phone must reach the server's screenName, the session and the stored user alike.
        assertEquals(phone, user.getString("screenName"));
        assertEquals(phone, UserSession.userName);
        assertEquals(phone, AccountManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getUsername());
    }

    @Test
    public void setsTheDisplayNameFromTheProfileScreen() throws Exception {
        JSONObject user = signIn("13600000004", "secret1");
        try (ActivityController<MyInfoActivity> info = Robolectric.buildActivity(MyInfoActivity.class).setup()) {
            // The name row opens the name screen, and the Intent it started is kept so its result
            // can be routed back.
            info.get().findViewById(R.id.namell).performClick();
            Intent open = next(SetUserNameActivity.class);
            try (ActivityController<SetUserNameActivity> c = Robolectric.buildActivity(SetUserNameActivity.class, open).setup()) {
                assertEquals("张三", text(c.get(), R.id.dianpuname));
                type(c.get(), R.id.dianpuname, "李四");
                c.get().findViewById(R.id.savenongziname).performClick();
                waitToast("更新成功");
                // Robolectric does not return the result by itself, so the name screen's result
                // code and Intent are handed to the profile screen's onActivityResult.
                shadowOf(info.get()).receiveResult(open, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
            assertEquals("李四", text(info.get(), R.id.mynongziname));
        }
        // The server stores the display name in firstName.
        assertEquals("李四", user.getString("firstName"));
    }

    @Test
    public void uploadsAPortraitPickedFromTheGallery() throws Exception {
        JSONObject user = signIn("13600000005", "secret1");
        // A blank 40×40 ARGB bitmap encoded as PNG gives real image bytes for the picked content.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The shadow ContentResolver serves these bytes whenever the app opens the picked URI, as
        // if the image came from the gallery.
        shadowOf(resolver).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        try (ActivityController<MyInfoActivity> info = Robolectric.buildActivity(MyInfoActivity.class).setup()) {
            info.get().findViewById(R.id.touxiangll).performClick();
            Intent open = next(PhotoSelect.class);
            try (ActivityController<PhotoSelect> c = Robolectric.buildActivity(PhotoSelect.class, open).setup()) {
                // PhotoSelect starts a picker as soon as it is created; the test takes that Intent
                // and answers it with RESULT_OK and the picked URI.
                Intent chooser = shadowOf(c.get()).getNextStartedActivity();
                shadowOf(c.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
                // PhotoSelect's own result is then forwarded to the profile screen, which uploads
                // the image.
                shadowOf(info.get()).receiveResult(open, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
            waitToast("更新头像成功");
            assertNotNull(UserSession.avatar);
        }
        // portraitURL on the user record is the key under which server.data.files keeps the
        // uploaded bytes, which must be non-empty.
        String path = user.getString("portraitURL");
        assertTrue(server.data.files.get(path).length > 0);
    }
}
