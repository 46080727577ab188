/*
 * Tests the lesson plan screen: it opens CourseLearnPlanActivity with videoId and courseId extras,
 * checks the title and the done/total count, and taps list rows to see whether a step starts its
 * screen or shows the locked tip. open and reportVideoWatched are package-visible statics so other
 * tests can use them, while tap, item and text come from sibling tests. Progress comes from the
 * server: reportVideoWatched posts the step through the API, and then a ModifyEvent 107 on the
 * default EventBus makes the open screen reload.
 */
package com.zalnevel.ppshark.ui.library;

import static com.zalnevel.ppshark.ui.library.LearnPlanTest.tap;
import static com.zalnevel.ppshark.ui.library.StoryListTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.library.activity.CourseLearnPlanActivity;
import com.zalnevel.ppshark.ui.library.activity.PlayGameActivity;
import com.zalnevel.ppshark.ui.library.activity.SentenceLearnActivity;
import com.zalnevel.ppshark.ui.library.activity.VideoPlayStudyActivity;
import com.zalnevel.ppshark.ui.library.activity.WillSingActivity;
import com.zalnevel.ppshark.ui.library.activity.WordLearnActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import app.client.core.event.ModifyEvent;
import app.client.core.http.ApiService;
import app.ui.dialog.AlertDialog;

/** F3: the steps of a lesson; locked steps show the tip, a ready step opens its screen by functionId. */
@RunWith(RobolectricTestRunner.class)
public class CourseLearnPlanTest {

    @Before
    public void setUp() {
        // Each test starts the stub server and logs in before any screen is built.
        TestSupport.startServer();
        TestSupport.loginAccount();
    }

    /**
     * Every lesson opened here is in course s1.
     */
    static ActivityController<CourseLearnPlanActivity> open(String lessonId) {
        Intent intent = new Intent(TestSupport.context(), CourseLearnPlanActivity.class)
                .putExtra("videoId", lessonId).putExtra("courseId", "s1");
        ActivityController<CourseLearnPlanActivity> screen = Robolectric.buildActivity(CourseLearnPlanActivity.class, intent).setup();
        TestSupport.idle();
        return screen;
    }

    /**
     * Posts the same funcationId value, 100, that the video step puts in its intent.
     */
    static void reportVideoWatched(String lessonId) {
        Map<String, Object> step = new ArrayMap<>();
        step.put("vId", lessonId);
        step.put("courseId", "s1");
        step.put("funcationId", "100");
        TestSupport.call(ApiService.getInstance().postCourseFunction(step));
    }

    /**
     * Returns null when the tap starts nothing, as on a locked step that shows the tip; the intent
     * is consumed by this call.
     */
    private static Intent opened(Activity activity, int position) {
        tap(item(((CourseLearnPlanActivity) activity).mRecyclerView, position));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void stepsOpenTheirScreensOnceTheVideoIsWatched() {
        ActivityController<CourseLearnPlanActivity> screen = open("s1-1");
        CourseLearnPlanActivity activity = screen.get();
        assertEquals("Hello!", activity.tvTitle.getText().toString());
        assertEquals("（1/5）", activity.tvCount.getText().toString());
        assertEquals("小鲨鱼去上学", ((TextView) item(activity.mRecyclerView, 0).findViewById(R.id.tv_course_name)).getText().toString());

        // Before the video is watched, step 2 starts nothing and shows the tip instead.
        assertNull(opened(activity, 2));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AlertDialog && tip.isShowing());
        assertEquals("您还没有完成前面的课程哦，完成后才可以开始新的篇章。", LearnPlanTest.text(tip, R.id.tv_content));
        assertEquals(View.GONE, tip.findViewById(R.id.shape_open).getVisibility());
        // Dismissed so the tip does not stay showing for the rest of the test.
        tip.dismiss();

        Intent video = opened(activity, 1);
        assertEquals(VideoPlayStudyActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("100", video.getStringExtra("funcationId"));
        assertEquals("s1-1", video.getStringExtra("videoId"));
        assertEquals("s1", video.getStringExtra("courseId"));

        // Reporting alone does not update the screen; the event is what makes it reload, after
        // which the count goes from 1/5 to 5/5.
        reportVideoWatched("s1-1");
        EventBus.getDefault().post(new ModifyEvent(107));
        TestSupport.idle();
        assertEquals("（5/5）", activity.tvCount.getText().toString());
        assertEquals(View.INVISIBLE, item(activity.mRecyclerView, 2).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(WordLearnActivity.class.getName(), opened(activity, 2).getComponent().getClassName());
        assertEquals(SentenceLearnActivity.class.getName(), opened(activity, 3).getComponent().getClassName());
        Intent game = opened(activity, 4);
        assertEquals(PlayGameActivity.class.getName(), game.getComponent().getClassName());
        // The default of 0 makes a missing extra fail these checks.
        assertEquals(3, game.getIntExtra("keyCNT", 0));
        assertEquals(3, game.getIntExtra("sentenceCNT", 0));
        assertEquals(WillSingActivity.class.getName(), opened(activity, 5).getComponent().getClassName());

        // a reload rebinds the list: until the next layout the header has no position, and a tap waits
        View allCourses = item(activity.mRecyclerView, 0).findViewById(R.id.shape_all_course);
        View step = item(activity.mRecyclerView, 1);
        activity.adapter.bindDataList(new ArrayList<>(activity.adapter.getDataList()));
        allCourses.performClick();
        step.performClick();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(item(activity.mRecyclerView, 0).findViewById(R.id.shape_all_course));
        assertTrue(activity.isFinishing());
        screen.destroy();
        // Destroy has to unregister the screen from the bus.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void lessonNotReachedYetHasEveryStepLocked() {
        // For a lesson not yet reached, the count is 0/5 and even the video step shows the tip.
        CourseLearnPlanActivity activity = open("s1-2").get();
        assertEquals("（0/5）", activity.tvCount.getText().toString());
        assertNull(opened(activity, 1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
