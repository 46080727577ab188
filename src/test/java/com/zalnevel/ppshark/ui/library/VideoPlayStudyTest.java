/*
 * Tests VideoPlayStudyActivity with an account logged in against the stub server. play launches
 * the screen with a function id, lesson s1-1 and story s1; the video view's path must be the
 * app-wide HttpProxyCacheServer proxy URL for the server's clip. prepared stands in for the
 * platform's prepared callback, passing it a MediaPlayer already prepared. For function 100, the
 * lesson list and step list opened earlier then show raised counts. For function 5, the perform
 * clip plays and the step count stays as it was.
 */
package com.zalnevel.ppshark.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.danikula.videocache.HttpProxyCacheServer;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.ui.library.activity.CourseLearnPlanActivity;
import com.zalnevel.ppshark.ui.library.activity.LearnPlanActivity;
import com.zalnevel.ppshark.ui.library.activity.VideoPlayStudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** F4: the lesson video plays through the app-wide cache and reports the step, which refreshes the lists. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayStudyTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginAccount();
    }

    /**
     * The extra key is "funcationId", spelled exactly as the screen reads it.
     */
    private static ActivityController<VideoPlayStudyActivity> play(String functionId) {
        Intent intent = new Intent(TestSupport.context(), VideoPlayStudyActivity.class)
                .putExtra("funcationId", functionId).putExtra("videoId", "s1-1").putExtra("courseId", "s1");
        ActivityController<VideoPlayStudyActivity> screen = Robolectric.buildActivity(VideoPlayStudyActivity.class, intent).setup();
        TestSupport.idle();
        return screen;
    }

    /** Fires the video view's prepared callback with a prepared player, as the platform would. */
    private static void prepared(VideoPlayStudyActivity activity) throws Exception {
        String path = shadowOf(activity.videoPlayer).getVideoPath();
        // A 1000 ms media info registered for this exact path lets the prepare() call below
        // succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // The shadow only stores the listener, so the test calls it as the platform would.
        shadowOf(activity.videoPlayer).getOnPreparedListener().onPrepared(player);
        TestSupport.idle();
    }

    @Test
    public void watchedVideoReportsTheStepAndTheListsRefresh() throws Exception {
        // Both list screens stay alive through the test, so their counts show the refresh
        // triggered by the report.
        LearnPlanActivity lessons = LearnPlanTest.open("s1").get();
        CourseLearnPlanActivity steps = CourseLearnPlanTest.open("s1-1").get();
        assertEquals("（1/3）", lessons.tvCount.getText().toString());
        assertEquals("（1/5）", steps.tvCount.getText().toString());

        ActivityController<VideoPlayStudyActivity> screen = play("100");
        HttpProxyCacheServer cache = BaseApplication.getVideoCache(TestSupport.context());
        String clip = StubServer.baseUrl() + "files/s1-1.mp4";
        // The activity must play the proxy URL rather than the raw server URL.
        assertEquals(cache.getProxyUrl(clip), shadowOf(screen.get().videoPlayer).getVideoPath());

        prepared(screen.get());
        // The step list goes from one of five to five of five, and the lesson list from one of
        // three to two of three.
        assertEquals("（5/5）", steps.tvCount.getText().toString());
        assertEquals("（2/3）", lessons.tvCount.getText().toString());

        screen.destroy();
        // Destroying the screen leaves the video view stopped.
        assertEquals(ShadowVideoView.STOP, shadowOf(screen.get().videoPlayer).getCurrentVideoState());
        // the app-wide cache still serves the other screens
        assertTrue(cache.getProxyUrl(clip).startsWith("http://127.0.0.1:"));
    }

    @Test
    public void anotherFunctionPlaysThePerformClipAndReportsNothing() throws Exception {
        CourseLearnPlanActivity steps = CourseLearnPlanTest.open("s1-1").get();
        VideoPlayStudyActivity activity = play("5").get();
        String path = shadowOf(activity.videoPlayer).getVideoPath();
        assertEquals(BaseApplication.getVideoCache(TestSupport.context()).getProxyUrl(StubServer.baseUrl() + "files/s1-1-perform.mp4"), path);
        prepared(activity);
        // For function 5 no step is reported, so the step count stays at one of five.
        assertEquals("（1/5）", steps.tvCount.getText().toString());
    }
}
