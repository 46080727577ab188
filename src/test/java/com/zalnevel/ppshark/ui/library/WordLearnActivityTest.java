/*
 * Exercises the word-learning screen for lesson s1-1 of course s1 under Robolectric. It covers the
 * cards in a horizontal RecyclerView, the counter and word texts, each card's follow video, and a
 * record checkbox whose take is uploaded and scored. Robolectric's recorder writes no audio, so
 * record() fills the recorder's output file itself. It then lets 3 s of main-looper time pass and
 * drains the replies before a test reads the score. The second test checks that a missing
 * microphone keeps the box unticked and that a failed upload does not disturb the reply to the
 * next one.
 */
package com.zalnevel.ppshark.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.library.activity.WordLearnActivity;
import com.zalnevel.ppshark.ui.library.adapter.WordStudyAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * F5: the words of a lesson in the gallery, a swipe to the next card, its follow video, a 3 s recording
 * uploaded and scored.
 */
@RunWith(RobolectricTestRunner.class)
public class WordLearnActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Every prepared source reports 200 ms of media, so a word's audio ends well inside the
        // 300 ms the tests idle before touching the cards.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Recording needs the microphone permission; the second test revokes it before launching.
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void galleryShowsWordsAndRecordingIsScored() throws IOException {
        ActivityController<WordLearnActivity> screen = Robolectric.buildActivity(WordLearnActivity.class,
                new Intent().putExtra("videoId", "s1-1").putExtra("courseId", "s1")).setup();
        WordLearnActivity activity = screen.get();
        // Draining the looper delivers the word list, so the counter reads 1 of 3 cards.
        TestSupport.idle();
        assertEquals("1/3", activity.shapeTopView.getText().toString());
        assertEquals("hello", activity.tvEnglishWord.getText().toString());

        // the word's audio plays first (swiping is locked meanwhile); a swipe that settles on the second card selects it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The scroll distance is exactly one child's width, so it ends aligned on the next card
        // rather than between two.
        activity.mRecyclerView.smoothScrollBy(activity.mRecyclerView.getChildAt(0).getWidth(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2/3", activity.shapeTopView.getText().toString());
        assertEquals("shark", activity.tvEnglishWord.getText().toString());
        assertEquals("鲨鱼", activity.tvChineseWord.getText().toString());

        // the card's follow video locks swiping and recording until it ends
        WordStudyAdapter.ViewHolder card = (WordStudyAdapter.ViewHolder) activity.mRecyclerView.findViewHolderForAdapterPosition(1);
        card.shapeBottomView.performClick();
        ShadowVideoView video = shadowOf(card.videoPlayer);
        assertTrue(video.getVideoPath().contains("s1-1-w2.mp4"));
        // The follow video's listeners need a prepared player; it gets the same 200 ms media info
        // as every source.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("follow");
        player.prepare();
        video.getOnPreparedListener().onPrepared(player);
        // While the follow video plays, neither the record box nor horizontal scrolling is
        // available; completion restores both.
        assertFalse(activity.cbImage.isEnabled() || activity.layoutManager.canScrollHorizontally());
        video.getOnCompletionListener().onCompletion(player);
        assertTrue(activity.cbImage.isEnabled() && activity.layoutManager.canScrollHorizontally());

        // Both takes are 8000 bytes and differ only in content: all zeros score 40, varying bytes
        // score 100, so the score depends on what was recorded, not on its size.
        record(activity, new byte[8000]);
        assertEquals(View.VISIBLE, activity.group.getVisibility());
        assertEquals("40", activity.tvScore.getText().toString());

        byte[] voice = new byte[8000];
        for (int i = 0; i < voice.length; i++) {
            // The cast wraps every 256 values, giving repeated runs of 0 to 127 and -128 to -1.
            voice[i] = (byte) i;
        }
        record(activity, voice);
        assertEquals("100", activity.tvScore.getText().toString());

        // the screen mutes the system sounds while it is open
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
        // Running pause, stop and destroy in lifecycle order ends the screen, after which the
        // system stream is no longer muted.
        screen.pause().stop().destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
    }

    @Test
    public void withoutTheMicrophoneTheBoxStaysUntickedAndAFailedUploadSpoilsNoLaterCall() throws IOException {
        // The permission is denied before launch, so the screen starts without the microphone.
        shadowOf((Application) TestSupport.context()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        WordLearnActivity activity = Robolectric.buildActivity(WordLearnActivity.class,
                new Intent().putExtra("videoId", "s1-1").putExtra("courseId", "s1")).setup().get();
        TestSupport.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Without RECORD_AUDIO the tap leaves the box unticked, so no take starts.
        activity.cbImage.performClick();
        assertFalse(activity.cbImage.isChecked());

        // an upload of a take never recorded fails; the next call still gets its own reply
        activity.presenter.uploadVoice();
        TestSupport.idle();
        // Granting the permission afterwards lets record() start a take on the same screen without
        // relaunching it.
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record(activity, new byte[8000]);
        // 40 is the all-zero score seen in the first test, showing this upload got its own reply
        // and not the failed call's.
        assertEquals("40", activity.tvScore.getText().toString());
    }

    /** Checks the record box; the recorder's file gets the voice (Robolectric's recorder writes none); 3 s later it is sent. */
    private static void record(WordLearnActivity activity, byte[] voice) throws IOException {
        // Ticking the box starts the take and sets the recorder's file path, which must exist
        // before the voice bytes are written to it.
        activity.cbImage.performClick();
        assertTrue(activity.cbImage.isChecked());
        File file = new File(activity.presenter.recorder.getFilePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(voice);
        }
        // Three seconds of looper time let the take end and be sent; the idle then delivers the
        // score, and the box is unticked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.idle();
        assertFalse(activity.cbImage.isChecked());
    }
}

