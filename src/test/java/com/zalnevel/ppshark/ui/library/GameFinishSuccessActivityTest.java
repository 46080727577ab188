/*
 * Tests the result screen shown after a game. Each launch passes the lesson id, a word count of 3,
 * a sentence count of 2 and a star count in the intent. setUp swaps the RxJava computation
 * scheduler for a TestScheduler, so the screen's delayed reveal waits until the test advances that
 * clock and drains the main looper. A second launch, made after the first screen is destroyed,
 * checks that the new screen's background bitmap is still usable.
 */
package com.zalnevel.ppshark.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.library.activity.GameFinishSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * F8: the stars of the result, the word and sentence counts, and the content shown after 1.5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFinishSuccessActivityTest {
    /**
     * Virtual time that moves only when advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Must be set before any launch, so that the activity's computation-scheduler delays land
        // on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        TestSupport.enableClicks();
    }

    @After
    public void tearDown() {
        // A null handler restores the default scheduler, so later test classes get real time.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void starsAndCountsShowAndTheContentIsRevealed() {
        ActivityController<GameFinishSuccessActivity> first = launch(3);
        GameFinishSuccessActivity activity = first.get();
        assertTrue(activity.cbStar1.isChecked() && activity.cbStar2.isChecked() && activity.cbStar3.isChecked());
        assertFalse(activity.cbStar3.isEnabled());
        // The sentence carries the keyCNT extra 3 and the sentenceCNT extra 2 passed in by launch.
        assertEquals("你已掌握了3个单词，2个句子。", activity.tvContent.getText().toString());
        assertEquals(View.INVISIBLE, activity.tvContent.getVisibility());
        // Advancing to exactly 1500 ms makes the delay fall due, and idling the main looper runs
        // the work it posted to the UI thread.
        clock.advanceTimeBy(1500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.tvContent.getVisibility());
        activity.findViewById(com.zalnevel.ppshark.R.id.shape_sure).performClick();
        assertTrue(activity.isFinishing());
        first.destroy();

        // the next result screen still draws its background
        activity = launch(1).get();
        // The first screen has already been destroyed, so this checks that the second screen's
        // bitmap was not recycled along with it.
        assertFalse(((BitmapDrawable) activity.ivBackground.getDrawable()).getBitmap().isRecycled());
        assertTrue(activity.cbStar1.isChecked());
        assertFalse(activity.cbStar2.isChecked() || activity.cbStar3.isChecked());
    }

    /**
     * setup() takes the activity through create, start and resume, so the returned screen is
     * already drawn.
     */
    private static ActivityController<GameFinishSuccessActivity> launch(int stars) {
        return Robolectric.buildActivity(GameFinishSuccessActivity.class, new Intent().putExtra("videoId", "s1-1")
                .putExtra("keyCNT", 3).putExtra("sentenceCNT", 2).putExtra("starCount", stars)).setup();
    }
}
