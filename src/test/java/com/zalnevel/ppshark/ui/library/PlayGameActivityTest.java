/*
 * Plays a lesson's game in PlayGameActivity with time under test control. The computation
 * scheduler becomes a TestScheduler, new-thread work runs inline on the trampoline, and every
 * ShadowMediaPlayer source reports a 200 ms length. Each answer is a tap on a role in the first
 * scene's list or a drag of a card onto the question card. Each answer is followed by play(),
 * which steps the main looper and the Rx clock a second at a time so the sounds end and the next
 * scene appears. finishedWithStars reads the star count from the intent that starts the result
 * screen. Right answers in both scenes give 3 stars, one scene answered wrong first gives 2, and
 * both scenes answered wrong first give 1.
 */
package com.zalnevel.ppshark.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.library.activity.GameFinishSuccessActivity;
import com.zalnevel.ppshark.ui.library.activity.PlayGameActivity;
import com.zalnevel.ppshark.ui.library.model.TouchGameModel;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * F7: the lesson's game, a tap scene then a drag scene, each answer with its sounds, then the result.
 * Lesson s1-1: in the tap scene the second role is right, in the drag scene the first card.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGameActivityTest {
    /**
     * Receives every computation-scheduler delay the game sets; it moves only inside play().
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.startServer();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The trampoline runs new-thread work on the calling thread at once, so it finishes before
        // the next assertion.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A 200 ms length means one second of looper time always lets any sound complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void tearDown() {
        // Both handlers are reset to null, restoring the defaults for other test classes.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
    }

    @Test
    public void rightAnswersInBothScenesGiveThreeStars() {
        PlayGameActivity activity = launch();
        // The counter shows the current scene of two.
        assertEquals("1/2", activity.tvPlayGame.getText().toString());
        tap(activity, 1);
        assertEquals("2/2", activity.tvPlayGame.getText().toString());
        drag(activity, activity.imageView1);
        assertEquals(3, finishedWithStars(activity));
    }

    @Test
    public void aWrongAnswerRepeatsTheQuestionAndCountsAsWrong() {
        PlayGameActivity activity = launch();
        tap(activity, 0);
        assertEquals("1/2", activity.tvPlayGame.getText().toString());
        tap(activity, 1);
        assertEquals("2/2", activity.tvPlayGame.getText().toString());
        drag(activity, activity.imageView2);
        // A wrong drag starts no result screen; the same question stays open for another try.
        assertNull(shadowOf(activity).getNextStartedActivity());
        drag(activity, activity.imageView1);
        assertEquals(1, finishedWithStars(activity));
    }

    @Test
    public void oneSceneWrongAtFirstGivesTwoStars() {
        PlayGameActivity activity = launch();
        tap(activity, 0);
        tap(activity, 1);
        drag(activity, activity.imageView1);
        assertEquals(2, finishedWithStars(activity));

        // A fresh screen in the same test: this time the tap scene is right at once, and the drag
        // scene is wrong first.
        activity = launch();
        tap(activity, 1);
        drag(activity, activity.imageView2);
        drag(activity, activity.imageView1);
        assertEquals(2, finishedWithStars(activity));
    }

    @Test
    @Config(shadows = DeviceMediaPlayer.class)
    public void aPlayerStoppedBeforeItsFirstSoundIsReleasedAndTheGamePlaysOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Shadows are recorded in creation order, so index 0 is the presenter's first player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Under DeviceMediaPlayer, stop() on an IDLE player throws, so this launch also shows the
        // game starts without tripping on that first player.
        PlayGameActivity activity = launch();
        // the presenter's first player, still without a sound, is released when the question plays
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        tap(activity, 1);
        drag(activity, activity.imageView1);
        assertEquals(3, finishedWithStars(activity));
    }

    @Test
    public void anUnknownGameShowsTheServersMessage() {
        // The id "none" is unknown to the stub server, so the screen shows its message in a
        // MessageDialog.
        Robolectric.buildActivity(PlayGameActivity.class, new Intent().putExtra("videoId", "none")).setup();
        TestSupport.idle();
        assertEquals("课程不存在", ((MessageDialog) ShadowDialog.getLatestDialog()).content);
    }

    /** As on a device, stop() on a player that was never given a sound throws. */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void _stop() {
            // Only the IDLE state throws; every other state falls through to Robolectric's own
            // stop handling.
            if (getState() == State.IDLE) {
                throw new IllegalStateException();
            }
            super._stop();
        }
    }

    /**
     * Lesson s1-1 with 3 words and 3 sentences. play() runs after setup so the opening question's
     * sounds finish before the test answers.
     */
    private PlayGameActivity launch() {
        PlayGameActivity activity = Robolectric.buildActivity(PlayGameActivity.class, new Intent()
                .putExtra("videoId", "s1-1").putExtra("keyCNT", 3).putExtra("sentenceCNT", 3)).setup().get();
        play();
        return activity;
    }

    /** Lets the sounds play out and the 1 s pause before the next scene pass. */
    private void play() {
        // Three rounds alternate a second of looper time with a second of Rx time. This lets a
        // delay scheduled by a looper callback, or a callback posted by a delay, still run within
        // the three seconds.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        TestSupport.idle();
    }

    private void tap(PlayGameActivity activity, int role) {
        // The role index is the adapter position in the first scene's list; its holder must
        // already be laid out.
        activity.recyclerView.findViewHolderForAdapterPosition(role).itemView.performClick();
        play();
    }

    /** Drags the card onto the question card, as a finger does. */
    private void drag(PlayGameActivity activity, View card) {
        // Fails early if the view is not a game card carrying its TouchGameModel tag.
        assertTrue(card.getTag(com.zalnevel.ppshark.R.id.game_model) instanceof TouchGameModel);
        // The gesture goes down at the card's centre, then moves to and lifts at the question
        // card's centre.
        int[] from = centre(card);
        int[] to = centre(activity.ivItem);
        touch(activity, MotionEvent.ACTION_DOWN, from);
        touch(activity, MotionEvent.ACTION_MOVE, to);
        touch(activity, MotionEvent.ACTION_UP, to);
        play();
    }

    private static int[] centre(View view) {
        int[] point = new int[2];
        view.getLocationInWindow(point);
        // A view at window point (100, 40) with width 60 and height 80 gives (130, 80).
        return new int[]{point[0] + view.getWidth() / 2, point[1] + view.getHeight() / 2};
    }

    private static void touch(Activity activity, int action, int[] point) {
        // Down time, event time and meta state are 0. The coordinates are window-relative,
        // matching getLocationInWindow, and dispatching through the activity lets its own touch
        // handling route the gesture.
        MotionEvent event = MotionEvent.obtain(0, 0, action, point[0], point[1], 0);
        activity.dispatchTouchEvent(event);
        // The event goes back to the pool only after dispatch has returned.
        event.recycle();
    }

    private static int finishedWithStars(PlayGameActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameFinishSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The word count passed into the game is forwarded unchanged to the result screen.
        assertEquals(3, next.getIntExtra("keyCNT", 0));
        // Returns 0 if the starCount extra is absent.
        return next.getIntExtra("starCount", 0);
    }
}
