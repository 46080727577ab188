package com.zalnevel.ppshark.ui.drasatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.service.MusicService;
import com.zalnevel.ppshark.ui.drasatix.activity.MusicActivity;
import com.zalnevel.ppshark.ui.drasatix.model.MusicItemModel;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.event.MusicStatusEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** M1-M5 through the music screen and MusicService against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    private static final String ACTION = "com.zalnevel.ppshark.service.musicService";
    private MusicService service;
    private ActivityController<MusicActivity> controller;
    private MusicActivity music;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // the lyric download subscribes on a new thread; run it at once like the io work
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // the host's part of binding: Android creates the service and hands its binder to whoever
        // binds with its action
        service = Robolectric.buildService(MusicService.class).create().get();
        Intent bind = new Intent(ACTION).setPackage("com.zalnevel.ppshark");
        shadowOf(BaseApplication.getInstance()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(service, MusicService.class), service.onBind(bind));
    }

    private void open() {
        System.out.println("DBGT0 " + SystemClock.uptimeMillis() + " " + org.robolectric.annotation.LooperMode.class + " " + org.robolectric.shadows.ShadowLooper.looperMode());
        controller = Robolectric.buildActivity(MusicActivity.class).setup();
        music = controller.get();
        System.out.println("DBGT1 " + SystemClock.uptimeMillis());
        new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> System.out.println("DBGT delayed ran " + SystemClock.uptimeMillis()), 5000);
        TestSupport.idle();
        System.out.println("DBGT2 " + SystemClock.uptimeMillis());
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap, then what the main looper holds (ButterKnife takes one click per looper turn). */
    private static void tap(View view) {
        view.performClick();
        TestSupport.idle();
    }

    private String playing() {
        return music.tvMusicName.getText().toString();
    }

    private String source() {
        return shadowOf(service.mediaPlayer).getDataSource().toString();
    }

    @Test
    public void opensBindsLoadsMusicAlbumsAndPlaysTheFirstTrackThroughTheCache() throws Exception {
        open();

        assertNotNull(music.musicController);
        assertEquals(2, music.albums.size());
        assertEquals("英文儿歌", music.albums.get(0).getName());
        assertEquals(4, music.albums.get(0).getData().size());
        assertEquals("Twinkle Twinkle Little Star", playing());
        MusicItemModel track = music.currentItem;
        String proxied = music.presenter.getProxyCache().getProxyUrl(track.getVoiceUrl());
        assertEquals(DataSource.toDataSource(proxied).toString(), source());
        assertTrue(proxied.endsWith(URLEncoder.encode(track.getVoiceUrl(), "UTF-8")));
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(2000, music.seekbar.getMax());
        assertEquals("00:02", music.tvTotalTime.getText().toString());
    }

    @Test
    public void playPauseSeekProgressNextPreviousCompletionAndSingleLoop() {
        open();
        tap(music.ivPlay);
        assertFalse(service.mediaPlayer.isPlaying());
        tap(music.ivPlay);
        assertTrue(service.mediaPlayer.isPlaying());
        play(500);
        assertTrue(music.seekbar.getProgress() >= 400);

        SeekBar.OnSeekBarChangeListener drag = shadowOf(music.seekbar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(music.seekbar);
        music.seekbar.setProgress(1500);
        drag.onProgressChanged(music.seekbar, 1500, true);
        drag.onStopTrackingTouch(music.seekbar);
        play(100);
        assertTrue(service.mediaPlayer.getCurrentPosition() >= 1500);
        assertEquals("00:01", music.tvPlayTime.getText().toString());

        play(500);
        assertEquals("Row Row Row Your Boat", playing());
        assertTrue(source().endsWith("m1-02.mp3"));
        tap(music.ivLast);
        tap(music.ivLast);
        assertEquals("If You're Happy", playing());
        tap(music.ivNext);
        assertEquals("Twinkle Twinkle Little Star", playing());

        tap(music.cbPlayState);
        assertTrue(service.isMusicSingle);
        play(2100);
        assertEquals("Twinkle Twinkle Little Star", playing());
        assertTrue(service.mediaPlayer.isPlaying());
    }

    /** Drags the lyrics far up; on release the indicator line (the last line) is sought. */
    private int seekByLyrics() {
        long now = SystemClock.uptimeMillis();
        music.lrcView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        music.lrcView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 150, 0));
        music.lrcView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, -2000, 0));
        music.lrcView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, -2000, 0));
        return service.mediaPlayer.getCurrentPosition();
    }

    @Test
    public void lyricsDownloadOnceShowAndTheIndicatorLineSeeks() throws Exception {
        open();
        File lrc = new File(app.album.mvp.AlbumPresenter.cacheDirectory + "m1-01.lrc");
        lrc.delete();
        tap(music.cbMusicWord);
        play(600);
        assertTrue(lrc.isFile());
        assertEquals(View.VISIBLE, music.lrcView.getVisibility());
        assertEquals(View.INVISIBLE, music.ivImageHead.getVisibility());
        tap(music.ivPlay);
        assertEquals(1500, seekByLyrics());

        // the file on disk is used from now on: nothing is downloaded again
        Files.write(lrc.toPath(), "[00:00.30]cached\n".getBytes(StandardCharsets.UTF_8));
        tap(music.ivNext);
        tap(music.ivLast);
        play(10);
        tap(music.ivPlay);
        assertEquals(300, seekByLyrics());
    }

    @Test
    public void aNetworkErrorShowsAsAnErrorMessage() {
        StubServer.stop();
        try {
            open();
        } finally {
            StubServer.start();
        }
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.tvContent.getText().toString().isEmpty());
    }

    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    @Test
    public void sidePanelShowsCategoriesAndTracksAndAPickedTrackPlays() {
        open();
        tap(music.ivMusicRight);
        play(600);
        assertTrue(music.playlistWindow.isShowing());
        RecyclerView categories = music.playlistWindow.listView;
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(2, categories.getAdapter().getItemCount());

        click(categories, 1);
        assertEquals("字母歌", music.playlistWindow.titleText.getText().toString());
        RecyclerView tracks = music.playlistWindow.recyclerView;
        assertEquals(View.VISIBLE, tracks.getVisibility());
        assertEquals(3, tracks.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) System.out.println("DBG holder " + i + " " + tracks.findViewHolderForAdapterPosition(i) + " " + ((TextView) tracks.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_content)).getText());
        click(tracks, 2);
        System.out.println("DBG after " + playing() + " " + music.trackIndex + " " + music.albumIndex + " " + source());
        assertEquals("Goodbye Song", playing());
        assertTrue(source().endsWith("m2-03.mp3"));
        tap(music.ivNext);
        assertEquals("The ABC Song", playing());

        tap(music.playlistWindow.backgroundImage);
        play(600);
        assertFalse(music.playlistWindow.isShowing());
    }

    /** Taps a notification button and hands the service the command its PendingIntent starts. */
    private void tap(View bar, int id) {
        tap(bar.findViewById(id));
        service.onStartCommand(shadowOf(BaseApplication.getInstance()).getNextStartedService(), 0, 1);
        TestSupport.idle();
    }

    @Test
    public void notificationButtonsDriveThePlayerThroughTheService() {
        open();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        View bar = service.remoteViews.apply(music, new FrameLayout(music));
        assertEquals("Twinkle Twinkle Little Star", ((TextView) bar.findViewById(R.id.tv_music_name)).getText().toString());
        tap(bar, R.id.iv_next);
        assertEquals("Row Row Row Your Boat", playing());
        tap(bar, R.id.iv_play);
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(music.ivPlay.isChecked());
        tap(bar, R.id.iv_play);
        assertTrue(service.mediaPlayer.isPlaying());
        tap(bar, R.id.iv_last);
        assertEquals("Twinkle Twinkle Little Star", playing());
        tap(bar, R.id.iv_play_state);
        assertTrue(service.isMusicSingle);
        assertTrue(music.cbPlayState.isChecked());
        // a sticky restart hands no intent
        service.onStartCommand(null, 0, 2);
    }

    @Test
    public void closingUnbindsUnregistersAndShutsOnlyTheScreensOwnProxy() {
        open();
        com.danikula.videocache.HttpProxyCacheServer proxy = music.presenter.getProxyCache();
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(music));
        assertTrue(shadowOf(BaseApplication.getInstance()).getUnboundServiceConnections().contains(music.serviceConnection));
        String url = StubServer.baseUrl() + "files/m1-04.mp3";
        assertEquals(url, proxy.getProxyUrl(url));
        assertFalse(url.equals(BaseApplication.getVideoCache(music).getProxyUrl(url)));

        open();
        assertEquals("Twinkle Twinkle Little Star", playing());
        assertFalse(((android.graphics.drawable.BitmapDrawable) music.ivBackground.getDrawable()).getBitmap().isRecycled());
    }
}
