/*
 * Checks the application's setup in its main process and where SplashActivity leads after its
 * intro clip. afterClip builds Splash, checks the clip it plays, fires the clip's completion by
 * hand and returns the intent Splash started. The routing tests compare that intent's target and
 * extras. Each test starts from a reset server.
 */
package com.zalnevel.ppshark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.manager.UserManager;
import com.zalnevel.ppshark.ui.login.activity.LoginActivity;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** S1: the application starts in its main process; the splash clip leads to Login or Main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static Intent afterClip() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The expected URI is the android.resource scheme, the package name and the raw resource
        // id of R.raw.video.
        assertEquals("android.resource://com.zalnevel.ppshark/" + R.raw.video,
                shadowOf(splash.customVideoView).getVideoURIString());
        shadowOf(splash.customVideoView).getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void applicationInitialisesInMainProcess() {
        BaseApplication app = (BaseApplication) TestSupport.context();
        // getProcessName resolves the name for this pid; matching the package name means the
        // default main process.
        assertEquals(app.getPackageName(), app.getProcessName(app, Process.myPid()));
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, app.getAppContext());
        // A positive screen width and a data manager show that the application's initialisation
        // ran.
        assertTrue(app.getScreenWidth() > 0 && app.dataManager != null);
    }

    @Test
    public void withoutTokenSplashOpensLogin() {
        assertEquals(LoginActivity.class.getName(), afterClip().getComponent().getClassName());
    }

    @Test
    public void launcherReentryFinishesQuietly() {
        Intent reentry = new Intent(TestSupport.context(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // finished in onCreate, it goes straight to onDestroy
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, reentry).create().destroy().get();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withStoredTokenSplashOpensMainWithAccountState() {
        TestSupport.loginGuest();
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null); // a restart: the store reads its file again
        Intent next = afterClip();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // 2 matches the account type loginGuest stored, read back from storage by the freshly
        // created store.
        assertEquals(2, next.getIntExtra("accountState", 0));
    }
}
