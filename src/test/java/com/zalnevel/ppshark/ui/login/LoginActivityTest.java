/*
 * Drives the login screen through modes told apart by the integer stored under R.id.login_id on
 * the submit button. The screen starts in 102, one tap on the password tab gives 101, a second tap
 * gives 103, the register tab gives 104, and the auto-login tab goes back to 102 or 101. Tests
 * fill the phone, password and code fields and submit through click(), which drains the main
 * looper so replies arrive. Each then checks either the started MainActivity and the user kept in
 * UserManager, or the text of the latest dialog. Accounts and fresh phone numbers come from
 * TestSupport, and SMS codes are read back from StubServer. Further tests cover the code
 * countdown, the agreement page, leaving with the back key, and session cookie serialization.
 */
package com.zalnevel.ppshark.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.manager.UserManager;
import com.zalnevel.ppshark.okhttp.cookie.SerializableOkHttpCookies;
import com.zalnevel.ppshark.ui.login.activity.LoginActivity;
import com.zalnevel.ppshark.ui.login.activity.UserPrivacyActivity;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Permission;
import java.time.Duration;

import okhttp3.Cookie;
import stubserver.StubServer;

/** L1-L9 through the login screen against the stand-in server, with its error paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A new login screen is built in setUp for every test.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        TestSupport.startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clearNextStartedActivities(); // the permission request of initViews
    }

    /** A tap, then what the main looper holds (replies, ButterKnife's click guard). */
    static void click(View view) {
        view.performClick();
        TestSupport.idle();
    }

    /**
     * Assumes a dialog has been shown; reads the text of its content view.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * The mode is the Integer tag on the submit button; the cast unboxes it, so a missing tag
     * would throw.
     */
    private int mode() {
        return (int) login.tvLoginAccount.getTag(R.id.login_id);
    }

    /**
     * All three fields are set each time, so an empty argument clears a value left from an earlier
     * step.
     */
    private void fill(String phone, String password, String code) {
        login.editPhone.setText(phone);
        login.editPass.setText(password);
        login.editKey.setText(code);
    }

    /** Taps the code button for the phone in edit_phone and returns the code the server sent. */
    private String requestCode() {
        click(login.tvCode);
        // Reads the code the server recorded for that phone, so no SMS has to be received.
        return StubServer.lastSmsCode(login.getPhone());
    }

    /**
     * Submits and checks the whole success path: MainActivity started with accountState equal to
     * userType, the login screen finishing, and UserManager holding that type and a non-empty
     * token.
     */
    private Intent submitLandsOnMain(int userType) {
        click(login.tvLoginAccount);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userType, next.getIntExtra("accountState", 0));
        assertTrue(login.isFinishing());
        UserManager users = UserManager.getInstance(login);
        assertEquals(userType, users.getUserType());
        assertFalse(users.getToken().isEmpty());
        return next;
    }

    /**
     * Submits and expects a dialog with the given text and no screen started.
     */
    private void submitShows(String expected) {
        click(login.tvLoginAccount);
        assertEquals(expected, message());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void l1PasswordLogin() {
        // registerAccount creates an account with this password and returns its phone number.
        String phone = TestSupport.registerAccount("123456");
        click(login.tvUserPassword);
        assertEquals(101, mode());
        fill(phone, "123456", "");
        submitLandsOnMain(1);
    }

    @Test
    public void passwordLoginErrors() {
        String phone = TestSupport.registerAccount("123456");
        click(login.tvUserPassword);
        // Each submit corrects one more field, so each message belongs to the next field still
        // wrong: no phone, no password, a wrong password, then an unregistered number.
        submitShows("手机号不能为空！");
        fill(phone, "", "");
        submitShows("密码不能为空！");
        fill(phone, "654321", "");
        submitShows("密码错误");
        fill(TestSupport.newPhone(), "123456", "");
        submitShows("用户不存在");
    }

    @Test
    public void l2SmsCodeStartsCountdown() {
        // With no phone entered, the code button only shows the dialog.
        click(login.tvCode);
        assertEquals("手机号不能为空！", message());
        login.editPhone.setText(TestSupport.newPhone());
        assertTrue(requestCode() != null);
        // A sent code disables the button at 60s. One second of looper time takes it to 59s, and
        // 60 s more brings back the enabled button with its original label.
        assertFalse(login.tvCode.isEnabled());
        assertEquals("60s", login.tvCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", login.tvCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(login.tvCode.isEnabled());
        assertEquals("获取验证码", login.tvCode.getText().toString());
    }

    @Test
    public void l3QuickLoginWithCode() {
        assertEquals(102, mode());
        login.editPhone.setText(TestSupport.newPhone());
        login.editKey.setText(requestCode());
        submitLandsOnMain(1);
    }

    @Test
    public void quickLoginErrors() {
        login.editPhone.setText(TestSupport.newPhone());
        submitShows("验证码不能为空！");
        String code = requestCode();
        // Whatever the server sent, the other of two fixed codes is typed, so the code is always
        // wrong.
        login.editKey.setText(code.equals("0000") ? "1111" : "0000");
        submitShows("验证码错误");
    }

    @Test
    public void l4RegisterThenLogIn() {
        click(login.tvUserRegister);
        assertEquals(104, mode());
        fill(TestSupport.newPhone(), "abc123", "");
        // Registering also requires a code, even with phone and password filled in.
        submitShows("验证码不能为空！");
        login.editKey.setText(requestCode());
        submitLandsOnMain(1);
    }

    @Test
    public void l5ResetPasswordThenLogIn() {
        String phone = TestSupport.registerAccount("123456");
        click(login.tvUserPassword);
        // A second tap on the password tab turns password login into reset mode.
        click(login.tvUserPassword);
        assertEquals(103, mode());
        assertEquals("保存并登录", login.tvLoginAccount.getText().toString());
        fill(phone, "654321", "");
        String code = requestCode();
        // A leading x keeps the real digits but makes the code wrong; the exact code then saves
        // the new password and logs in.
        login.editKey.setText("x" + code);
        submitShows("验证码错误");
        login.editKey.setText(code);
        submitLandsOnMain(1);
    }

    @Test
    public void l6GuestLogin() {
        click(login.findViewById(R.id.iv_guest));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("accountState", 0));
        assertEquals(2, UserManager.getInstance(login).getUserType());
        // The screen is only created and started. The nickname is checked before and after the
        // looper drains, so a later reply must not replace the guest label.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().start().get();
        assertEquals("游客模式", main.tvNickname.getText().toString());
        TestSupport.idle();
        assertEquals("游客模式", main.tvNickname.getText().toString());
    }

    @Test
    public void l7SwitchModesAndShowPassword() {
        assertEquals(View.GONE, login.groupPassword.getVisibility());
        click(login.tvUserRegister);
        assertEquals("注册并登录", login.tvLoginAccount.getText().toString());
        assertEquals(View.VISIBLE, login.groupPassword.getVisibility());
        assertEquals("设置6-15位登录密码", login.editPass.getHint().toString());
        click(login.tvAutoLogin);
        assertEquals(102, mode());
        assertEquals("快捷登录", login.tvLogin.getText().toString());
        click(login.tvUserPassword);
        assertEquals(101, mode());
        assertEquals(View.GONE, login.groupCode.getVisibility());
        // From reset mode the auto-login tab returns to password login, and its label and hint go
        // back to the login texts.
        click(login.tvUserPassword);
        assertEquals("新密码", login.iconPassword.getText().toString());
        click(login.tvAutoLogin);
        assertEquals(101, mode());
        assertEquals("密码", login.iconPassword.getText().toString());
        assertEquals("输入6-15位登录密码", login.editPass.getHint().toString());
        // Each tap on the eye box toggles the password field between shown and masked text.
        click(login.eyeCheckBox);
        assertTrue(login.editPass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login.eyeCheckBox);
        assertTrue(login.editPass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void l8AgreementShowsInWebView() {
        click(login.tvAgreement);
        Intent next = shadowOf(login).getNextStartedActivity();
        UserPrivacyActivity privacy = Robolectric.buildActivity(UserPrivacyActivity.class, next).setup().get();
        WebView webView = (WebView) privacy.layout.getChildAt(0);
        assertEquals("https://app.example/userAgreement.html", shadowOf(webView).getLastLoadedUrl());
        click(privacy.ivGoBack);
        assertTrue(privacy.isFinishing());
        // An empty url extra makes the screen load the bundled privacy policy asset instead.
        Intent noUrl = new Intent(next).putExtra("url", "");
        privacy = Robolectric.buildActivity(UserPrivacyActivity.class, noUrl).setup().get();
        assertEquals("file:///android_asset/user_privacy_policy.html",
                shadowOf((WebView) privacy.layout.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void l9BackLeavesTheApp() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // System.exit would end the test JVM. This manager allows every permission check but exit,
        // which it turns into a SecurityException carrying the status; allowing permissions also
        // lets the finally block restore the old manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 10", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(login.isFinishing());
        // The shadow records that the app killed its own process before exiting.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The main screen is started for a logged-in account to check its two-press back
        // behaviour.
        TestSupport.loginAccount();
        Intent intent = new Intent(login, MainActivity.class).putExtra("accountState", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出泡泡鲨鱼", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.lastBackPressTime -= 2500; // the first press was more than 2 s ago
        // Because the earlier press is now too old, this press only starts a new window. The next
        // one, right after, finishes the screen and detaches the presenter.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertFalse(main.presenter.isViewAttached());
    }

    @Test
    public void aStoredSessionCookieReadsBackWhole() throws Exception {
        // Host-only domain, path, expiry and httpOnly are all set away from their defaults, so
        // equality after the round trip shows each one was written and read back.
        Cookie cookie = new Cookie.Builder().name("token").value("abc").hostOnlyDomain("127.0.0.1").path("/api")
                .expiresAt(4102444800000L).httpOnly().build();
        // Java serialization to and from an in-memory buffer, with no file involved.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableOkHttpCookies(cookie));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(cookie, ((SerializableOkHttpCookies) in.readObject()).getCookies());
        }
    }
}
