/*
 * Tests a story's lesson list against the stub server that setUp starts. open builds
 * LearnPlanActivity with a title and a story id, then drains pending work so the server's reply is
 * bound before the test reads the screen. Each test logs in as an account, a guest, or an account
 * whose stored user is turned into a VIP. It then taps rows and buttons, reading the newest dialog
 * through ShadowDialog and the next started screen through the activity's shadow. One test reports
 * two finished steps to the server and posts a ModifyEvent on EventBus to show the list refresh;
 * open is also used by VideoPlayStudyTest.
 */
package com.zalnevel.ppshark.ui.library;

import static com.zalnevel.ppshark.ui.library.StoryListTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.manager.UserManager;
import com.zalnevel.ppshark.ui.library.activity.CourseLearnPlanActivity;
import com.zalnevel.ppshark.ui.library.activity.LearnPlanActivity;
import com.zalnevel.ppshark.ui.login.activity.LoginActivity;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.client.core.event.ModifyEvent;
import app.client.core.http.ApiService;
import app.lanmevan.vip.VipDialog;
import app.ui.dialog.AlertDialog;

/** F2: the lessons of a story with the progress count and the free / VIP / not-ready / guest gates. */
@RunWith(RobolectricTestRunner.class)
public class LearnPlanTest {
    /**
     * Expected dialog body when an account without VIP taps a VIP lesson.
     */
    private static final String NOT_VIP = "您还不是泡泡鲨鱼会员，开通会员畅享全部课程。";
    /**
     * Expected dialog body when a VIP member taps a lesson whose earlier lessons are not done.
     */
    private static final String NOT_READY = "您还没有完成前面的课程哦，完成后才可以开始新的篇章。";

    @Before
    public void setUp() {
        // Every test loads lessons through open, which talks to this server.
        TestSupport.startServer();
    }

    /**
     * Package-level and static so that other test classes can open the same screen. Idling after
     * setup means the server's lesson list is bound by the time the controller is returned.
     */
    static ActivityController<LearnPlanActivity> open(String storyId) {
        Intent intent = new Intent(TestSupport.context(), LearnPlanActivity.class)
                .putExtra("title", "小鲨鱼去上学").putExtra("id", storyId);
        ActivityController<LearnPlanActivity> screen = Robolectric.buildActivity(LearnPlanActivity.class, intent).setup();
        TestSupport.idle();
        return screen;
    }

    /** A tap on a view bound by ButterKnife, which takes one click per main-loop turn. */
    static void tap(View view) {
        // Draining the loop first ends the turn in which an earlier click was taken, so this click
        // is not dropped.
        TestSupport.idle();
        view.performClick();
    }

    /**
     * Fails with a cast error if the id is not a TextView, and with a null pointer error if the
     * dialog lacks the id.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void accountSeesProgressOpensFreeLessonAndIsAskedToBuyVip() {
        TestSupport.loginAccount();
        LearnPlanActivity activity = open("s1").get();
        assertEquals("小鲨鱼去上学", activity.tvTitle.getText().toString());
        // The count reads one of three lessons done, which is the account's starting progress on
        // the stub server.
        assertEquals("（1/3）", activity.tvCount.getText().toString());
        assertEquals(3, activity.adapter.getItemCount());

        // Row 0 opens directly, with no dialog, passing the lesson id as videoId and the story id
        // as courseId.
        item(activity.mRecyclerView, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseLearnPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1-1", next.getStringExtra("videoId"));
        assertEquals("s1", next.getStringExtra("courseId"));

        // Row 2 is gated for a non-VIP account: an AlertDialog appears, and its open button leads
        // to PersonalActivity.
        item(activity.mRecyclerView, 2).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AlertDialog && tip.isShowing());
        assertEquals(NOT_VIP, text(tip, R.id.tv_content));
        tip.findViewById(R.id.shape_open).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second route to PersonalActivity: the buy icon shows a VipDialog, whose renew button
        // closes it and starts that screen.
        tap(activity.findViewById(R.id.iv_buy));
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof VipDialog && vip.isShowing());
        vip.findViewById(R.id.shape_renew).performClick();
        assertFalse(vip.isShowing());
        assertEquals(PersonalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A third route: the line icon shows the detail popup, and its buy button also starts
        // PersonalActivity.
        tap(activity.findViewById(R.id.iv_line_item_icon));
        assertTrue(activity.detailPopup.isShowing());
        activity.detailPopup.buyButton.performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLoginFromAVipLesson() {
        TestSupport.loginGuest();
        // MainActivity is built first because the login screen is expected to be started from it.
        // Clearing its started list afterwards leaves only activities started later.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class).putExtra("accountState", 2)).setup().get();
        TestSupport.idle();
        shadowOf(main).clearNextStartedActivities();
        LearnPlanActivity activity = open("s1").get();

        item(activity.mRecyclerView, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BaseDialog && dialog.isShowing());
        assertEquals("游客模式无法购买会员，请注册或者登录购买", text(dialog, R.id.text_message));
        dialog.findViewById(R.id.shape_sure).performClick();
        // The sure click's follow-up work must run before the lesson screen is finishing and main
        // has started LoginActivity.
        TestSupport.idle();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A VIP member (the stored user JSON set by the test): the not-ready gate, then progress opens it. */
    @Test
    public void vipMemberWaitsForEarlierLessonsAndRefreshesOnProgress() {
        TestSupport.loginAccount();
        UserManager users = UserManager.getInstance(TestSupport.context());
        UserModel user = users.getUser();
        // The user is flagged VIP and saved back as JSON before open, so the screen reads a
        // member.
        user.setIsVip(1);
        users.saveUser(JSON.toJSONString(user));
        ActivityController<LearnPlanActivity> screen = open("s1");
        LearnPlanActivity activity = screen.get();
        // For a member, row 2 has no shadow overlay, even though its earlier lessons are not done
        // yet.
        assertEquals(View.GONE, item(activity.mRecyclerView, 2).findViewById(R.id.iv_video_shadow).getVisibility());

        item(activity.mRecyclerView, 2).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(NOT_READY, text(tip, R.id.tv_content));
        // The not-ready tip hides its open button, and the tap itself starts nothing.
        assertEquals(View.GONE, tip.findViewById(R.id.shape_open).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        tap(activity.findViewById(R.id.iv_buy));
        assertEquals(PersonalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Reports function 100 for lessons s1-1 and s1-2, so the server counts them as done.
        for (String lesson : new String[]{"s1-1", "s1-2"}) {
            Map<String, Object> step = new ArrayMap<>();
            step.put("vId", lesson);
            step.put("courseId", "s1");
            step.put("funcationId", "100");
            TestSupport.call(ApiService.getInstance().postCourseFunction(step));
        }
        // The ModifyEvent makes the registered presenter reload. The count becomes three of three,
        // and row 2 now opens s1-3 instead of the tip.
        EventBus.getDefault().post(new ModifyEvent(107));
        TestSupport.idle();
        assertEquals("（3/3）", activity.tvCount.getText().toString());
        item(activity.mRecyclerView, 2).performClick();
        assertEquals("s1-3", shadowOf(activity).getNextStartedActivity().getStringExtra("videoId"));

        // Destroying the screen must unregister the presenter from EventBus and dismiss the tip
        // still held from earlier.
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity.presenter));
        assertFalse(tip.isShowing());
    }

    @Test
    public void unknownStoryShowsTheServersMessage() {
        TestSupport.loginAccount();
        // For the unknown id "none", the server's message is shown in a dialog and the list stays
        // empty.
        LearnPlanActivity activity = open("none").get();
        assertEquals("课程不存在", text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        assertEquals(0, activity.adapter.getItemCount());
    }
}
