/*
 * Plays back a sung take in VideoRecordActivity. The video view gets the accompaniment URL from
 * the stub server, the presenter's MediaPlayer gets the voice file path, and both start on setup.
 * Every ShadowMediaPlayer source reports 90 s. The computation scheduler is a TestScheduler, so
 * the 500 ms time-label refresh runs only when the test advances it. The second test makes the
 * voice unreadable under DeviceMediaPlayer and checks three things: the video alone still plays,
 * seeks and pauses; a later presenter.play() with a readable file leaves the player started; and a
 * screen whose file is missing can still pause, stop and be destroyed.
 */
package com.zalnevel.ppshark.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.library.activity.VideoRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

/**
 * F10: the sung take played back: the accompaniment video with the recorded voice, play / pause, seek
 * and time.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
    /**
     * Drives the 500 ms refresh of the time label.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.startServer();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // 90000 ms gives the seek bar maximum and the "01:30" total in the label.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void videoPlaysWithTheRecordedVoice() throws IOException {
        // A real file, so the path exists; deleteOnExit removes it when the JVM exits.
        File voice = File.createTempFile("voice", ".m4a");
        voice.deleteOnExit();
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class, new Intent()
                .putExtra("videoUrl", StubServer.baseUrl() + "files/s1-1-accompaniment.mp4")
                .putExtra("audioFilePath", voice.getPath())).setup().get();
        TestSupport.idle();
        ShadowVideoView video = shadowOf(activity.videoPlayer);
        ShadowMediaPlayer audio = shadowOf(activity.presenter.player);
        assertTrue(video.getVideoPath().contains("s1-1-accompaniment.mp4"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(DataSource.toDataSource(voice.getPath()), audio.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, audio.getState());

        // The shadow video view reports this length once it is set here.
        video.setDuration(90000);
        // Any data source gets the 90 s info from the provider, so prepare() succeeds. The player
        // is then handed to onPrepared, as the platform would.
        MediaPlayer videoSound = new MediaPlayer();
        videoSound.setDataSource("accompaniment");
        videoSound.prepare();
        video.getOnPreparedListener().onPrepared(videoSound);
        assertTrue(activity.cbPlay.isChecked());
        assertEquals(View.GONE, activity.ivVideoBg.getVisibility());
        assertEquals(90000, activity.seekbar.getMax());
        // Position 0 of 90000 ms shows as 00:00, and the total as 01:30.
        assertEquals("00:00/01:30", activity.tvPlayTime.getText().toString());

        // a drag of the seek bar moves the video and the voice; the time follows every 500 ms
        activity.seekbar.setProgress(45000);
        // setProgress does not end a touch, so the listener's stop callback is called directly.
        // That is where the video and the voice are moved to 45000 ms.
        shadowOf(activity.seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekbar);
        // 500 ms brings one refresh tick, and idling delivers it on the main thread, so 45000 ms
        // shows as 00:45.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        TestSupport.idle();
        assertEquals(45000, activity.videoPlayer.getCurrentPosition());
        // The voice player may differ from the video's position by up to 100 ms.
        assertEquals(45000, activity.presenter.player.getCurrentPosition(), 100);
        assertEquals("00:45/01:30", activity.tvPlayTime.getText().toString());

        activity.cbPlay.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(ShadowMediaPlayer.State.PAUSED, audio.getState());
        // The main loop is drained between the two clicks, as LearnPlanTest.tap does.
        TestSupport.idle();
        activity.cbPlay.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(ShadowMediaPlayer.State.STARTED, audio.getState());

        // A completion with a null player unchecks play and puts the seek bar back to 0.
        video.getOnCompletionListener().onCompletion(null);
        assertFalse(activity.cbPlay.isChecked());
        assertEquals(0, activity.seekbar.getProgress());
    }

    @Test
    @Config(shadows = PlayGameActivityTest.DeviceMediaPlayer.class)
    public void aVoiceThatCannotPlayLeavesTheScreenAndTheNextPlayWorking() throws IOException {
        File voice = File.createTempFile("voice", ".m4a");
        voice.deleteOnExit();
        // setDataSource for this path now throws the IOException, so the voice never gets a
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice.getPath()), new IOException("unreadable"));
        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class, new Intent()
                .putExtra("videoUrl", StubServer.baseUrl() + "files/s1-1-accompaniment.mp4")
                .putExtra("audioFilePath", voice.getPath())).setup().get();
        TestSupport.idle();
        // the video alone plays, seeks and pauses
        activity.cbPlay.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(activity.videoPlayer).getCurrentVideoState());
        // Seeking with no usable voice must keep the video started.
        activity.seekbar.setProgress(500);
        shadowOf(activity.seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekbar);
        assertEquals(ShadowVideoView.START, shadowOf(activity.videoPlayer).getCurrentVideoState());
        TestSupport.idle();
        activity.cbPlay.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.videoPlayer).getCurrentVideoState());

        // the next play builds a new player for a voice it can read
        File other = File.createTempFile("voice", ".m4a");
        other.deleteOnExit();
        // The extra is replaced, then play() is called on the presenter directly. The started
        // state of presenter.player afterwards is what the test checks.
        activity.getIntent().putExtra("audioFilePath", other.getPath());
        activity.presenter.play();
        TestSupport.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.presenter.player).getState());

        // a take that was never saved leaves the player idle, and the screen still closes
        Robolectric.buildActivity(VideoRecordActivity.class, new Intent()
                .putExtra("videoUrl", StubServer.baseUrl() + "files/s1-1-accompaniment.mp4")
                .putExtra("audioFilePath", voice.getPath() + ".none")).setup().pause().stop().destroy();
    }
}
