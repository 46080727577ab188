/*
 * Drives the theatre screens under Robolectric against a stub server: the album strip with its
 * paged movie grid, the VIP gate on a movie tap, the video player with its local caching proxy and
 * controls, favouriting, and casting to a listed device. Each test logs in first, builds
 * activities with Robolectric and calls idle() after each action, so network results are bound
 * before the assertions run. setUp sends RxJava's computation scheduler to a TestScheduler, so
 * timed Rx work runs only when a test advances clock. It also registers the test on the default
 * EventBus so that posted MessageEvent codes land in events, and tearDown undoes both.
 */
package com.zalnevel.ppshark.ui.lanmevan;

import static com.zalnevel.ppshark.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.TestSupport;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.manager.UserManager;
import com.zalnevel.ppshark.ui.lanmevan.activity.DlnaScreenActivity;
import com.zalnevel.ppshark.ui.lanmevan.activity.TheatreEnglishActivity;
import com.zalnevel.ppshark.ui.lanmevan.activity.VideoPlayActivity;
import com.zalnevel.ppshark.ui.lanmevan.adapter.TheatreAlbumAdapter;
import com.zalnevel.ppshark.ui.lanmevan.adapter.TheatreMovieAdapter;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.client.core.event.MessageEvent;
import app.client.core.http.ApiService;
import app.lanmevan.vip.VipDialog;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

/** Theatre jobs T1-T5 through TheatreEnglishActivity, VideoPlayActivity and DlnaScreenActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TheatreTest {
    /**
     * Codes of posted MessageEvents, in posting order; JUnit makes a new instance for each test,
     * so each test starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Virtual time: work on the computation scheduler waits until advanceTimeBy, e.g. the 500 ms
     * step in t3 that lets the play-time label refresh.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Has to run before any activity is built, so the subscriptions those activities make pick
        // up clock rather than a real thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Without the unregister in tearDown, the default bus would keep earlier test instances
        // and they would go on receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Puts the default schedulers back so that later tests do not inherit the virtual clock.
        RxJavaPlugins.reset();
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        // Only the code is kept, which lets a test compare the full list, e.g. exactly one code in
        // vipGate.
        events.add(event.getCode());
    }

    @Test
    public void t1_albumsAndPagedMoviesStayInStepWithTheStrip() {
        TestSupport.loginAccount();
        TheatreEnglishActivity theatre = Robolectric.buildActivity(TheatreEnglishActivity.class).setup().get();
        idle();
        RecyclerView strip = theatre.findViewById(R.id.recyclerView_right);
        RecyclerView grid = theatre.findViewById(R.id.recyclerView_left);
        TheatreAlbumAdapter albums = (TheatreAlbumAdapter) strip.getAdapter();
        TheatreMovieAdapter movies = (TheatreMovieAdapter) grid.getAdapter();
        // text() reads tv_title from bound holders, so the first three strip positions must
        // already be laid out.
        assertEquals(Arrays.asList("动物世界", "睡前故事", "字母王国"), Arrays.asList(text(strip, 0), text(strip, 1), text(strip, 2)));
        assertEquals(20, movies.getItemCount());

        // scrolling to the end of the first page loads page 2, added after page 1
        scroll(grid, 19);
        assertEquals(25, movies.getItemCount());
        assertEquals("t1-01", movies.getMovies().get(0).getId());
        assertEquals("t1-25", movies.getMovies().get(24).getId());
        // Loading page 2 of the same album leaves the strip selection on album 0.
        assertEquals(0, albums.selectedPosition);
        // the first album is complete, so its end loads the next album
        scroll(grid, 24);
        assertEquals(37, movies.getItemCount());
        assertEquals("t2-01", movies.getMovies().get(25).getId());

        // an album tap loads its movies and the grid jumps to its first one
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(43, movies.getItemCount());
        assertEquals(2, albums.selectedPosition);
        // A non-null holder at 37 shows the grid has scrolled so that the tapped album's first
        // movie is laid out.
        assertNotNull(grid.findViewHolderForAdapterPosition(37));
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_right_back).getVisibility());

        // scrolling the grid back selects the album in view
        scroll(grid, 0);
        assertEquals(0, albums.selectedPosition);
        // the end of a complete album does not load the complete album after it again
        scroll(grid, 24);
        // The count stays at 43, so reaching the end of album t1 again does not reload album t2,
        // which is already in the grid.
        assertEquals(43, movies.getItemCount());
    }

    @Test
    public void t1_closedTheatreLetsItsMoviesGoAndItsGridStillLaysOut() {
        TestSupport.loginAccount();
        ActivityController<TheatreEnglishActivity> screen = Robolectric.buildActivity(TheatreEnglishActivity.class).setup();
        idle();
        RecyclerView grid = screen.get().findViewById(R.id.recyclerView_left);
        TheatreMovieAdapter movies = (TheatreMovieAdapter) grid.getAdapter();
        assertEquals(20, movies.getItemCount());
        screen.pause().stop().destroy();
        assertEquals(0, movies.getItemCount());
        // An explicit size forces a layout pass over the adapter that is now empty.
        grid.layout(0, 0, 960, 540);
        movies.refreshMovies();
    }

    @Test
    public void t2_movieTapPassesTheVipGate() {
        TestSupport.loginAccount();
        TheatreEnglishActivity theatre = Robolectric.buildActivity(TheatreEnglishActivity.class).setup().get();
        idle();
        RecyclerView grid = theatre.findViewById(R.id.recyclerView_left);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity consumes the intent, so the later call in this test sees only the
        // one started from the dialog's button.
        Intent started = shadowOf(theatre).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t1-01", started.getStringExtra("id"));
        assertEquals("t1", started.getStringExtra("albumId"));

        // t1-04 is a VIP movie: a member who is not VIP gets the VIP dialog, which leads to the personal center
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipDialog && dialog.isShowing());
        dialog.findViewById(R.id.shape_renew).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(theatre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipGate_guestGoesToLoginAndVipUserPlays() {
        TestSupport.loginGuest();
        ActivityController<TheatreEnglishActivity> guest = Robolectric.buildActivity(TheatreEnglishActivity.class).setup();
        idle();
        RecyclerView grid = guest.get().findViewById(R.id.recyclerView_left);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("游客模式无法购买会员，请注册或者登录购买", ((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
        dialog.findViewById(R.id.shape_sure).performClick();
        assertTrue(guest.get().isFinishing());
        // Confirming the guest dialog finishes the screen, posts exactly this one code and starts
        // no activity.
        assertEquals(Arrays.asList(1000013), events);
        assertNull(shadowOf(guest.get()).getNextStartedActivity());

        // The user is changed through saveUser as JSON so that the next activity, built
        // afterwards, reads the VIP flag.
        TestSupport.loginAccount();
        UserManager users = UserManager.getInstance(TestSupport.context());
        UserModel user = users.getUser();
        user.setIsVip(1);
        users.saveUser(JSON.toJSONString(user));
        Activity vip = Robolectric.buildActivity(TheatreEnglishActivity.class).setup().get();
        idle();
        ((RecyclerView) vip.findViewById(R.id.recyclerView_left)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // With isVip set to 1, the same tap goes straight to the player with t1-04.
        assertEquals("t1-04", shadowOf(vip).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void t3_playerPlaysThroughTheCacheWithControlsAndTheGate() throws Exception {
        TestSupport.loginAccount();
        ActivityController<VideoPlayActivity> controller = player("t1-02");
        VideoPlayActivity player = controller.get();
        VideoView video = player.findViewById(R.id.video_player);
        RecyclerView strip = player.findViewById(R.id.recyclerView);
        // 25 is both pages of album t1, the same count the theatre grid reached.
        assertEquals(25, strip.getAdapter().getItemCount());
        String url = StubServer.baseUrl() + "files/t1-02.mp4";
        String proxied = shadowOf(video).getVideoPath();
        // The path is on loopback but not the stub server, so it is the local cache proxy; the
        // message argument prints the path if the check fails.
        assertTrue(proxied, proxied.startsWith("http://127.0.0.1:") && !proxied.startsWith(StubServer.baseUrl()));
        // Byte-for-byte equality shows the proxy serves the same file as the stub server.
        assertTrue(Arrays.equals(read(url), read(proxied)));
        prepared(video);
        assertTrue(video.isPlaying());
        // prepared() reports 5000 ms, which gives the 00:05 total.
        assertEquals("00:00/00:05", text(player, R.id.tv_play_time));

        // seek with the bar; the time follows
        SeekBar seekbar = player.findViewById(R.id.seekbar);
        // A tap at half the width; the 1000-4000 range leaves room for the bar's padding instead
        // of expecting exactly 2500.
        touch(seekbar, seekbar.getWidth() / 2f);
        int position = seekbar.getProgress();
        assertTrue(position > 1000 && position < 4000);
        assertEquals(position, video.getCurrentPosition());
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        idle();
        // Example: position 2600 gives 2600 / 1000 = 2 and the label 00:02/00:05; this holds only
        // for positions under 10 s, which the 5 s clip ensures.
        assertEquals("00:0" + position / 1000 + "/00:05", text(player, R.id.tv_play_time));

        // the controls hide after 3 s; a touch on the video brings them back
        View top = player.findViewById(R.id.linear_top);
        // 4000 ms passes the 3 s hide delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.GONE, top.getVisibility());
        // A bare ACTION_DOWN is enough to bring the controls back.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // both bars show as their slide starts (a device runs no slide on a GONE view)
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.linear_bottom).getVisibility());
        // 600 ms lets the slide-in run; the bar must still be visible at its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, top.getVisibility());

        // previous, next (now from the cache), the VIP gate on next, auto-next to the next free movie
        player.findViewById(R.id.iv_last).performClick();
        idle();
        // From t1-02, previous goes to t1-01.
        assertTrue(shadowOf(video).getVideoPath().endsWith("t1-01.mp4"));
        player.findViewById(R.id.iv_next).performClick();
        idle();
        // Back on t1-02, which was fetched earlier, the path is now a cached local file, not a
        // proxy URL.
        assertTrue(new File(shadowOf(video).getVideoPath()).isFile());
        player.findViewById(R.id.iv_next).performClick();
        idle();
        assertTrue(shadowOf(video).getVideoPath().endsWith("t1-03.mp4"));
        player.findViewById(R.id.iv_next).performClick();
        idle();
        // t1-04 is VIP, so next shows the VIP dialog and the video stays on t1-03.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertTrue(shadowOf(video).getVideoPath().endsWith("t1-03.mp4"));
        // Completion skips the VIP t1-04 and plays t1-05, and the strip borders position 4, which
        // holds t1-05.
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        idle();
        assertTrue(shadowOf(video).getVideoPath().endsWith("t1-05.mp4"));
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.border_view).getVisibility());

        // the position is kept across a pause: the player restarts at 0 behind the stopped screen
        prepared(video);
        touch(seekbar, seekbar.getWidth() * 3 / 4f);
        int kept = seekbar.getProgress();
        // The state is saved after stop, and seekTo(0) stands for the player restarting at 0 while
        // the screen is stopped.
        controller.pause().stop().saveInstanceState(new Bundle());
        video.seekTo(0);
        controller.restart().resume();
        prepared(video);
        // On return, the saved position is restored and playback stays paused.
        assertEquals(kept, video.getCurrentPosition());
        assertFalse(video.isPlaying());

        // closing the player leaves the app-wide video cache running for the other screens
        controller.pause().stop().destroy();
        String other = StubServer.baseUrl() + "files/t1-09.mp4";
        // Both checks run after destroy: a new URL still maps to a loopback proxy address and not
        // to the stub server.
        assertTrue(BaseApplication.getVideoCache(player).getProxyUrl(other).startsWith("http://127.0.0.1:"));
        assertFalse(BaseApplication.getVideoCache(player).getProxyUrl(other).startsWith(StubServer.baseUrl()));

        // a movie of page 2 is marked in the strip, and next goes on from it to the first movie
        VideoPlayActivity later = player("t1-25").get();
        // t1-25 is index 24, which is on page 2, and the strip marks it.
        assertEquals(24, later.adapter.getSelectedPosition());
        later.findViewById(R.id.iv_next).performClick();
        idle();
        // Next from the last movie of the album goes to t1-01.
        assertTrue(shadowOf((VideoView) later.findViewById(R.id.video_player)).getVideoPath().endsWith("t1-01.mp4"));
    }

    @Test
    public void t4_favouriteAndUnfavourite() {
        TestSupport.loginAccount();
        VideoPlayActivity player = player("t1-01").get();
        player.findViewById(R.id.iv_collect).performClick();
        idle();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, collected("t1-01"));
        player.findViewById(R.id.iv_collect).performClick();
        idle();
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, collected("t1-01"));
    }

    @Test
    public void t5_castListsTheDevicesAndPlaysOnThePickedOne() {
        TestSupport.loginAccount();
        VideoPlayActivity player = player("t1-01").get();
        player.findViewById(R.id.iv_tv).performClick();
        Intent cast = shadowOf(player).getNextStartedActivity();
        assertEquals(DlnaScreenActivity.class.getName(), cast.getComponent().getClassName());
        // The cast screen is built from the intent the player started, so it gets the player's
        // extras.
        Activity screen = Robolectric.buildActivity(DlnaScreenActivity.class, cast).setup().get();
        idle();
        RecyclerView devices = screen.findViewById(R.id.recyclerView);
        assertEquals("客厅的电视", ((TextView) devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_device_name)).getText());
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The cast uses the stub server URL directly, not the local proxy path.
        assertEquals(StubServer.baseUrl() + "files/t1-01.mp4", LelinkSourceSDK.getInstance().getPlayingUrl());
        // Position 1 was tapped, so the state line names the second device.
        assertEquals("正在投屏：卧室的电视", text(screen, R.id.tv_state));
        assertEquals(View.VISIBLE, devices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_device_state).getVisibility());
    }

    private ActivityController<VideoPlayActivity> player(String id) {
        // Every player opened here belongs to album t1.
        Intent intent = new Intent(TestSupport.context(), VideoPlayActivity.class).putExtra("id", id).putExtra("albumId", "t1");
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The host's part: the video's player reports it is ready (5 s long). */
    private static void prepared(VideoView video) throws Exception {
        // Steps the real media stack would take: register a 5000 ms MediaInfo for this path so the
        // shadow MediaPlayer can prepare it, give the VideoView shadow the same duration, then
        // fire the activity's onPrepared listener with that player.
        String path = shadowOf(video).getVideoPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        shadowOf(video).setDuration(5000);
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        idle();
    }

    private static void scroll(RecyclerView list, int position) {
        // smoothScrollToPosition runs over animation frames; idling the main looper for 1 s lets
        // it finish and lets any load-more it sets off be bound.
        list.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, float x) {
        // DOWN and UP at the same x and mid-height, 50 ms apart, make a tap at that point on the
        // view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        idle();
    }

    private static int collected(String id) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("id", id);
        // The flag comes from the server's video info, not from the screen; getIntValue gives 0
        // when the key is absent.
        return JSON.parseObject(TestSupport.call(ApiService.getInstance().getVideoInfo(params))).getIntValue("isCollenct");
    }

    private static String text(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so this
        // throws NullPointerException for positions off screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] read(String url) throws Exception {
        // An http prefix means a URL stream; anything else is read as a local file path, so cached
        // files can be read too. try-with-resources closes the stream.
        try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }
}
