/*
 * Runs the music screen against the stub server with a real MusicService instance. setUp creates
 * the service and registers its binder for the bind intent, open builds the screen and advances
 * the clock, and tearDown destroys the screen if it is still alive and unbinds the service. The
 * clock moves only through play, in 16 ms frames, so playback positions, track completions and
 * posted replies happen at predictable times. Every data source reports 2000 ms, so a track ends
 * after about two seconds of play.
 */
package com.zalnevel.ppshark.ui.drasatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.service.MusicService;
import com.zalnevel.ppshark.ui.drasatix.activity.MusicActivity;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.album.mvp.AlbumPresenter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** M1-M5 through the music screen and MusicService against the stand-in server (tracks last 2 s). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicActivityTest.CopyingPendingIntent.class)
public class MusicActivityTest {
    /** Android keeps a copy of a PendingIntent's intent, as the service's buttons expect. */
    @Implements(PendingIntent.class)
    public static class CopyingPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
            // Wraps the intent in a new Intent before handing it on, so later changes to the
            // caller's intent object do not alter PendingIntents already made.
            return ShadowPendingIntent.getService(context, requestCode, new Intent(intent), flags);
        }
    }

    private ServiceController<MusicService> serviceController;
    private MusicService service;
    private ActivityController<MusicActivity> controller;
    private MusicActivity music;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // the lyric download subscribes on a new thread: run it at once like the io work
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // frames (the cover's endless turn) wait for the clock instead of moving it: the tests move
        // it with play()
        ShadowChoreographer.setPaused(true);
        // Every data source gets a duration of 2000 ms and no preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // the host's part of binding: Android creates the service and hands its binder to a bind
        // with its action
        serviceController = Robolectric.buildService(MusicService.class).create();
        service = serviceController.get();
        // The service exists before any screen, so the screen's bind for this action and package
        // connects to this same instance, which the tests then inspect.
        Intent bind = new Intent("com.zalnevel.ppshark.service.musicService").setPackage("com.zalnevel.ppshark");
        shadowOf(BaseApplication.getInstance()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(service, MusicService.class), service.onBind(bind));
    }

    @After
    public void tearDown() {
        if (!music.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        serviceController.unbind().destroy();
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
    }

    private void open() {
        controller = Robolectric.buildActivity(MusicActivity.class).setup();
        music = controller.get();
        // 200 ms is enough for the album list, the first album's tracks and the first track to
        // load and start.
        play(200);
    }

    /** Lets the clock run frame by frame (a frame lifts the layout barrier that holds posted replies). */
    private static void play(long millis) {
        // Steps of 16 ms until the total reaches millis, rounding up to whole frames: play(50)
        // runs frames at 0, 16, 32 and 48, advancing 64 ms.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A tap, then a few frames (ButterKnife takes one click per looper turn). */
    private static void tap(View view) {
        view.performClick();
        play(50);
    }

    private String playing() {
        return music.tvMusicName.getText().toString();
    }

    /** The player reads this file of the server through the screen's cache proxy. */
    private void assertPlays(String file) {
        String url = StubServer.baseUrl() + "files/" + file;
        String proxied = music.presenter.getProxyCache().getProxyUrl(url);
        assertTrue(proxied.startsWith("http://127.0.0.1:") && !proxied.equals(url));
        // The player's data source must be exactly the proxied address, so a track read straight
        // from the server fails here.
        assertEquals(DataSource.toDataSource(proxied), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void opensBindsLoadsMusicAlbumsAndPlaysTheFirstTrackThroughTheCache() {
        open();

        assertSame(shadowOf(BaseApplication.getInstance()).getBoundServiceConnections().get(0), music.serviceConnection);
        assertNotNull(music.musicController);
        assertEquals(2, music.albums.size());
        assertEquals("英文儿歌", music.albums.get(0).getName());
        assertEquals(4, music.albums.get(0).getData().size());
        assertEquals("Twinkle Twinkle Little Star", playing());
        assertPlays("m1-01.mp3");
        // The bar's maximum is the track length in ms, and 2000 ms shows as 00:02.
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

        // The drag is replayed through the bar's own listener in touch order, since setProgress
        // from code is not a user change; the bar also holds 1500 in case the listener reads it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(music.seekbar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(music.seekbar);
        music.seekbar.setProgress(1500);
        drag.onProgressChanged(music.seekbar, 1500, true);
        drag.onStopTrackingTouch(music.seekbar);
        play(100);
        assertTrue(service.mediaPlayer.getCurrentPosition() >= 1500);
        // The seek to 1500 ms plus 100 ms of play puts the position between 1500 and 1600 ms,
        // shown as 00:01.
        assertEquals("00:01", music.tvPlayTime.getText().toString());

        // A further 500 ms takes the position past the 2000 ms end, so completion moves on to the
        // album's second track.
        play(500);
        assertEquals("Row Row Row Your Boat", playing());
        assertPlays("m1-02.mp3");
        // Back once returns to the first track and back again wraps to the album's fourth and
        // last; next from the last wraps to the first.
        tap(music.ivLast);
        tap(music.ivLast);
        assertEquals("If You're Happy", playing());
        tap(music.ivNext);
        assertEquals("Twinkle Twinkle Little Star", playing());

        // Turns on single loop: 2100 ms of play passes the 2000 ms end, and the same track starts
        // again instead of the next.
        tap(music.cbPlayState);
        assertTrue(service.isSingleLoop);
        play(2100);
        assertEquals("Twinkle Twinkle Little Star", playing());
        assertTrue(service.mediaPlayer.isPlaying());
    }

    /** Pauses, drags the lyrics far up and lets go: returns the position the indicator line sought. */
    private int seekByLyrics() {
        tap(music.ivPlay);
        long now = SystemClock.uptimeMillis();
        // Touch y values: down at 200, a small move, then two moves far up and the release,
        // scrolling the lyrics far forward before the indicator line seeks.
        float[] ys = {200, 150, -2000, -2000};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            music.lrcView.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 50, ys[i], 0));
        }
        play(20);
        return service.mediaPlayer.getCurrentPosition();
    }

    @Test
    public void lyricsDownloadOnceShowAndTheIndicatorLineSeeks() throws Exception {
        File lrc = new File(AlbumPresenter.cacheDirectory + "m1-01.lrc");
        lrc.delete();
        open();
        tap(music.cbMusicWord);
        play(600);
        assertTrue(lrc.isFile());
        assertEquals(View.VISIBLE, music.lrcView.getVisibility());
        assertEquals(View.INVISIBLE, music.ivImageHead.getVisibility());
        // 1500 comes from the timestamps in the server's lyric file for the first track.
        assertEquals(1500, seekByLyrics());

        // from now on the file on disk is shown: nothing is downloaded again
        Files.write(lrc.toPath(), "[00:00.30]cached\n".getBytes(StandardCharsets.UTF_8));
        // Leaving the first track and coming back reloads its lyrics; with the file rewritten to
        // one line at [00:00.30], that is 0 minutes 0.30 seconds, the seek lands on 300 ms, which
        // shows the disk copy was used.
        tap(music.ivNext);
        tap(music.ivLast);
        assertEquals(300, seekByLyrics());
    }

    @Test
    public void aNetworkErrorShowsAsAnErrorMessage() {
        // The server is down while the screen opens, so its first request fails; it is restarted
        // in finally so tearDown and later tests reach it even if open throws.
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

    @Test
    public void nextAndPreviousWaitWhileTheAlbumHasNoTracks() {
        controller = Robolectric.buildActivity(MusicActivity.class).setup();
        music = controller.get();
        // the albums came; the first album's tracks do not
        StubServer.stop();
        try {
            play(200);
        } finally {
            StubServer.start();
        }
        assertEquals(2, music.albums.size());
        tap(music.ivNext);
        tap(music.ivLast);
        // No track was ever loaded, so the name stays empty and next and back do nothing rather
        // than throw.
        assertEquals("", playing());
    }

    private static void click(RecyclerView list, int position) {
        // Returns null for a row not laid out yet, so callers let frames run first.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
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

        // Row 1 is the second album; its title and its track list then show.
        click(categories, 1);
        assertEquals("字母歌", music.playlistWindow.titleText.getText().toString());
        RecyclerView tracks = music.playlistWindow.recyclerView;
        assertEquals(View.VISIBLE, tracks.getVisibility());
        assertEquals(3, tracks.getAdapter().getItemCount());
        // Row 2 is the last of the album's three tracks; next from it wraps to the first track of
        // the same album, not of the first album.
        click(tracks, 2);
        assertEquals("Goodbye Song", playing());
        assertPlays("m2-03.mp3");
        tap(music.ivNext);
        assertEquals("The ABC Song", playing());

        tap(music.playlistWindow.backgroundImage);
        play(600);
        assertFalse(music.playlistWindow.isShowing());
    }

    /** Taps a notification button and hands the service the command its PendingIntent starts. */
    private void tap(View bar, int id) {
        // Cleared so that the next started service read below is the one this tap started.
        shadowOf(BaseApplication.getInstance()).clearStartedServices();
        tap(bar.findViewById(id));
        // The tap only records the start through the PendingIntent, so the recorded intent is
        // handed to the service by hand; 1 is the start id.
        service.onStartCommand(shadowOf(BaseApplication.getInstance()).getNextStartedService(), 0, 1);
        play(50);
    }

    @Test
    public void notificationButtonsDriveThePlayerThroughTheService() {
        open();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Applying the notification's RemoteViews builds real views whose buttons send the
        // service's PendingIntents when clicked.
        View bar = service.remoteViews.apply(service, new FrameLayout(service));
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
        assertTrue(service.isSingleLoop);
        assertTrue(music.cbPlayState.isChecked());
        // a sticky restart hands no intent
        service.onStartCommand(null, 0, 2);

        // leaving: the taps started the service, so on the unbind it ends itself with its notification
        // and the next visit binds a new service with a working player
        controller.pause().stop().destroy();
        serviceController.unbind();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void closingUnbindsUnregistersAndShutsOnlyTheScreensOwnProxy() {
        open();
        HttpProxyCacheServer proxy = music.presenter.getProxyCache();
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(music));
        assertTrue(shadowOf(BaseApplication.getInstance()).getUnboundServiceConnections().contains(music.serviceConnection));
        String url = StubServer.baseUrl() + "files/m1-04.mp3";
        // The closed proxy hands the URL back unchanged, while the application-wide cache still
        // maps it to a local address.
        assertEquals(url, proxy.getProxyUrl(url));
        assertNotEquals(url, BaseApplication.getVideoCache(music).getProxyUrl(url));

        // A second visit builds a new screen that plays again and whose background bitmap was not
        // recycled by the first screen's close.
        open();
        assertEquals("Twinkle Twinkle Little Star", playing());
        assertFalse(((BitmapDrawable) music.ivBackground.getDrawable()).getBitmap().isRecycled());
    }
}
