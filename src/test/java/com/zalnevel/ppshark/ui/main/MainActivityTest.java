/*
 * Checks the home screen in a landscape 800x480 dp configuration after an account login. setUp
 * logs in through TestSupport, clears the stored user, and launches MainActivity with accountState
 * 1. It then marks the window visible on the view root and drains the looper. openedBy taps a view
 * and returns the class name of the screen it started. The tests cover the three menu items with
 * their frame animations, the header's nickname and VIP badge, the avatar link, and the looping
 * background clip through pause and resume.
 */
package com.zalnevel.ppshark.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.manager.UserManager;
import com.zalnevel.ppshark.ui.drasatix.activity.MusicActivity;
import com.zalnevel.ppshark.ui.lanmevan.activity.TheatreEnglishActivity;
import com.zalnevel.ppshark.ui.library.activity.FunToLearnActivity;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** H1-H3 and H5: Home after an account login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {
    /**
     * Phone of the logged-in account; the default nickname is derived from it.
     */
    private String phone;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServer();
        phone = TestSupport.loginAccount();
        // Clearing the stored user means the user h2 reads back must have been saved by the screen
        // itself after launch.
        UserManager.getInstance(TestSupport.context()).saveUser("");
        Intent intent = new Intent(TestSupport.context(), MainActivity.class).putExtra("accountState", 1);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // the host's part: the window manager tells the app its window is shown
        ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Draining the looper after the visibility change lets the user reply and the started
        // animations settle before any test runs.
        TestSupport.idle();
    }

    /**
     * Assumes the tap started a screen; with none started, getNextStartedActivity returns null and
     * the call fails.
     */
    private String openedBy(View view) {
        view.performClick();
        TestSupport.idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void h1MenuOpensTheatreMusicAndLibrary() {
        RecyclerView list = main.mRecyclerView;
        assertEquals(3, list.getChildCount());
        String[] titles = {"小剧场", "音乐盒", "趣味学"};
        Class<?>[] screens = {TheatreEnglishActivity.class, MusicActivity.class, FunToLearnActivity.class};
        for (int i = 0; i < 3; i++) {
            View item = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
            // The adapter keeps one AnimationDrawable per menu position; each has 10 frames and is
            // running once the window is visible.
            AnimationDrawable frames = main.adapter.animationCaches.get(i);
            assertEquals(10, frames.getNumberOfFrames());
            assertTrue(frames.isRunning());
            assertEquals(screens[i].getName(), openedBy(item));
        }
    }

    @Test
    public void h2HeaderShowsAndStoresTheUser() {
        UserModel stored = UserManager.getInstance(main).getUser();
        // The default nickname is a fixed prefix plus the phone from index 7 on; for an
        // 11-character number that is its last four characters.
        assertEquals("宝宝" + phone.substring(7), stored.getNickname());
        assertEquals(stored.getNickname(), main.tvNickname.getText().toString());
        // The VIP badge stays invisible for this user and appears once showUserInfo gets a user
        // with isVip set to 1.
        assertEquals(View.INVISIBLE, main.ivHeadLogo.getVisibility());
        stored.setIsVip(1);
        main.showUserInfo(stored);
        assertEquals(View.VISIBLE, main.ivHeadLogo.getVisibility());
    }

    @Test
    public void h3AvatarOpensPersonalCenter() {
        assertEquals(PersonalActivity.class.getName(), openedBy(main.headImageView));
    }

    @Test
    public void h5BackgroundClipLoopsPausesAndResumes() throws Exception {
        ShadowVideoView video = shadowOf(main.customVideoView);
        // The clip is a resource URI of the app package, and the next assert ties its numeric id
        // to R.raw.video.
        String clip = "android.resource://com.zalnevel.ppshark/2131492865";
        assertEquals(clip, video.getVideoURIString());
        assertEquals(R.raw.video, 2131492865);
        // Registering media info for that exact URI lets prepare succeed with 1000 ms of media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(clip)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(main, Uri.parse(clip));
        player.prepare();
        // The prepared listener receives this player and is expected to start it and set looping
        // on it.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying() && player.isLooping());

        // Pausing the activity pauses the clip; after 500 ms of looper time the first menu
        // animation has stopped, and resuming restarts both.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(main.adapter.animationCaches.get(0).isRunning());
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(main.adapter.animationCaches.get(0).isRunning());
    }
}
