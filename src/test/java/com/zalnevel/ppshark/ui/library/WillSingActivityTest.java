/*
 * Exercises the sing-along screen for lesson s1-1 under Robolectric. RxJava's computation
 * scheduler is a TestScheduler, so lyric and timer updates move only when the test advances that
 * clock. Each test launches the screen and reads the parsed lyrics from the lyric view by
 * reflection. It fires the video view's prepared and completion listeners itself, passing a player
 * already prepared, and checks the recorder and the animated play button through Robolectric
 * shadows. setUp deletes the cached subtitle file so the first launch of each test downloads it
 * again, and tearDown puts RxJava's scheduler handlers back.
 */
package com.zalnevel.ppshark.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.library.activity.VideoRecordActivity;
import com.zalnevel.ppshark.ui.library.activity.WillSingActivity;
import com.zalnevel.ppshark.widget.music.Lrc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.client.core.config.AppPaths;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * F9: sing along with the accompaniment: the lesson's .ass subtitles as lyrics (downloaded once), the
 * recording with its animated button, pause and resume, the end of the take, restart and playback;
 * the screen after it is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class WillSingActivityTest {
    /**
     * Virtual clock returned for every computation-scheduler request; time passes on it only when
     * a test calls advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Any work scheduled on Schedulers.computation() runs on the virtual clock, so periodic
        // updates fire only as far as the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // New-thread work runs at once on the calling thread, so it finishes within the test's own
        // idle calls instead of on a real thread.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Every source that Robolectric's player prepares reports 1000 ms of media and no
        // preparation delay, which gives the 00:01 total checked later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Recording starts when the video is prepared, so the microphone permission must already
        // be granted.
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Removing the cached subtitles makes each test's first launch fetch them; the second test
        // then relies on that download having written the file.
        new File(AppPaths.SUBTITLE_FOLDER, "s1-1.ass").delete();
    }

    @After
    public void tearDown() {
        // Null restores RxJava's default schedulers, so the virtual clock does not leak into other
        // test classes.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
    }

    @Test
    public void singAlongRecordsWithTheLyricsThenRestartsOrOpensPlayback() {
        WillSingActivity activity = launch().get();
        // The lyrics are the lesson's .ass subtitles, read back from the lyric view's private
        // lrcData list.
        List<Lrc> lyrics = lyrics(activity);
        assertEquals(4, lyrics.size());
        assertEquals("Hello, Little Shark", lyrics.get(1).getText());

        // The first tap starts the accompaniment video; recording begins only when the prepared
        // listener fires below.
        activity.ivPlay.performClick();
        ShadowVideoView video = shadowOf(activity.videoPlayer);
        assertTrue(video.getVideoPath().contains("s1-1-accompaniment.mp4"));
        // The shadow video view has no duration of its own, so it is given the same 1000 ms as the
        // media.
        video.setDuration(1000);
        video.getOnPreparedListener().onPrepared(preparedPlayer());
        assertEquals(View.GONE, activity.ivVideoBg.getVisibility());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.presenter.recorder.mediaRecorder).getState());
        // The current frame is kept so that, after 200 ms of main-looper time, the test can see
        // the button animation has moved on to another drawable.
        Drawable frame = activity.ivPlay.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotSame(frame, activity.ivPlay.getDrawable());

        // the lyrics and the time follow the video
        activity.videoPlayer.seekTo(600);
        // The seek puts the position at 600 ms, and advancing the clock 500 ms lets the scheduled
        // update read it. The lyric view then highlights index 2, and the timer shows 600 ms as
        // 00:00 against the 1000 ms total of 00:01.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        TestSupport.idle();
        assertEquals(2, (int) ReflectionHelpers.getField(activity.lrcView, "currentLine"));
        assertEquals("00:00/00:01", activity.tvPlayTime.getText().toString());

        // the recording pauses and resumes with the video, and goes on with the same take
        MediaRecorder take = activity.presenter.recorder.mediaRecorder;
        // A second tap pauses the video: the button's state tag becomes 4 and the recorder flags
        // itself paused instead of being released.
        activity.ivPlay.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(4, activity.ivPlay.getTag(R.id.state_tag));
        assertTrue(activity.presenter.recorder.paused);
        // Queued main-looper work from the pause runs before the resuming tap.
        TestSupport.idle();
        activity.ivPlay.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(activity.presenter.recorder.paused);
        // The same MediaRecorder instance after resume shows the take continues rather than a new
        // one being opened.
        assertSame(take, activity.presenter.recorder.mediaRecorder);

        // Completion ends the take: the recorder field is cleared and the restart button is shown.
        video.getOnCompletionListener().onCompletion(null);
        assertNull(activity.presenter.recorder.mediaRecorder);
        assertEquals(View.VISIBLE, activity.ivRestRecord.getVisibility());

        TestSupport.idle();
        // The playback screen receives the presenter's song path and the accompaniment URL as
        // extras.
        activity.ivVideoIcon.performClick();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(activity.presenter.getSongPath(), playback.getStringExtra("audioFilePath"));
        assertTrue(playback.getStringExtra("videoUrl").endsWith("s1-1-accompaniment.mp4"));

        // Clearing the path first means the next assert can pass only if restart loads the
        // accompaniment again.
        activity.videoPlayer.setVideoPath("");
        TestSupport.idle();
        activity.ivRestRecord.performClick();
        assertTrue(video.getVideoPath().contains("s1-1-accompaniment.mp4"));
    }

    @Test
    public void recreatedScreenPlaysAndReadsTheSubtitlesFromItsCache() throws IOException {
        ActivityController<WillSingActivity> controller = launch();
        // The first launch downloaded the subtitles into the cache. Overwriting them with one
        // dialogue line tells a cache read apart from a fresh download after recreation.
        File cached = new File(AppPaths.SUBTITLE_FOLDER, "s1-1.ass");
        assertTrue(cached.isFile());
        Files.write(cached.toPath(), "[Events]\nDialogue: 0,0:00:00.00,0:00:01.00,Default,,0,0,0,,Cached line\n"
                .getBytes(StandardCharsets.UTF_8));

        // recreate destroys and rebuilds the activity, so controller.get() returns a new instance.
        controller.recreate();
        TestSupport.idle();
        WillSingActivity activity = controller.get();
        assertEquals("Cached line", lyrics(activity).get(0).getText());
        activity.ivPlay.performClick();
        // The recreated screen starts from its initial play state: one tap sets tag 2, and
        // preparing the video starts a new recording.
        assertEquals(2, activity.ivPlay.getTag(R.id.state_tag));
        shadowOf(activity.videoPlayer).getOnPreparedListener().onPrepared(preparedPlayer());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.presenter.recorder.mediaRecorder).getState());
    }

    /**
     * Builds the screen for videoId s1-1 and runs it through setup, then drains the looper so the
     * subtitle reply has arrived before any lyrics are read.
     */
    private static ActivityController<WillSingActivity> launch() {
        ActivityController<WillSingActivity> controller = Robolectric.buildActivity(WillSingActivity.class,
                new Intent().putExtra("videoId", "s1-1")).setup();
        TestSupport.idle();
        return controller;
    }

    private static List<Lrc> lyrics(WillSingActivity activity) {
        return ReflectionHelpers.getField(activity.lrcView, "lrcData");
    }

    /**
     * Gives the video listeners a MediaPlayer already in the prepared state. Any data source name
     * works because setUp's media info provider answers for every source. An IOException fails the
     * test as an AssertionError.
     */
    private static MediaPlayer preparedPlayer() {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource("accompaniment");
            player.prepare();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return player;
    }
}
