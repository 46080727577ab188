package com.zalnevel.ppshark.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.ui.library.activity.SentenceLearnActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * F6: the sentences of a lesson page by page with their audio, auto paging, the text file of a sentence
 * without text, the slow set and the language toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class SentenceLearnActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void sentencesPageOnWithTheirAudioAndReloadInTheSlowSet() {
        SentenceLearnActivity activity = Robolectric.buildActivity(SentenceLearnActivity.class,
                new Intent().putExtra("videoId", "s1-1").putExtra("courseId", "s1")).setup().get();
        TestSupport.idle();
        // auto paging: each page turned when its audio ended; the last one has no text, so its text file was read
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("3/3", activity.shapeCountView.getText().toString());
        assertEquals("Nice to meet you.", activity.tvEnglishWord.getText().toString());
        assertEquals("很高兴认识你。", activity.tvChineseWord.getText().toString());
        assertEquals(View.VISIBLE, activity.ivFinish.getVisibility());

        activity.cbSelect.performClick();
        assertEquals("手动翻页", activity.shapeTopView.getText().toString());
        activity.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1/3", activity.shapeCountView.getText().toString());
        assertEquals("Hello, I am Little Shark.", activity.tvEnglishWord.getText().toString());
        assertEquals(View.INVISIBLE, activity.ivFinish.getVisibility());

        // the slow set replaces the pages
        activity.shapeButton.performClick();
        TestSupport.idle();
        assertEquals("慢速", activity.shapeButton.getText().toString());
        assertEquals(3, activity.adapter.getItemCount());
        assertTrue(activity.adapter.getDataList().get(0).getVoiceUrl().endsWith("-slow.mp3"));

        activity.rbEnglish.performClick();
        assertEquals(View.GONE, activity.tvChineseWord.getVisibility());
    }

    @Test
    public void theTextOfAPageLeftBehindStaysOffTheNextPageAndLeavingUnmutes() {
        AudioManager audio = (AudioManager) TestSupport.context().getSystemService(Context.AUDIO_SERVICE);
        ActivityController<SentenceLearnActivity> screen = Robolectric.buildActivity(SentenceLearnActivity.class,
                new Intent().putExtra("videoId", "s1-1").putExtra("courseId", "s1")).setup();
        SentenceLearnActivity activity = screen.get();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
        // manual paging from the first page, then the slow set: its last page has no text yet
        activity.cbSelect.performClick();
        activity.viewPager.setCurrentItem(0, false);
        TestSupport.idle();
        activity.shapeButton.performClick();
        TestSupport.idle();
        // the last page's text file is still on its way when the user goes back a page
        activity.viewPager.setCurrentItem(2, false);
        activity.viewPager.setCurrentItem(1, false);
        TestSupport.idle();
        assertEquals("2/3", activity.shapeCountView.getText().toString());
        assertEquals("I go to school.", activity.tvEnglishWord.getText().toString());
        assertEquals("我去上学。", activity.tvChineseWord.getText().toString());

        screen.pause().stop().destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
    }
}
