/*
 * Wraps a MediaPlayer together with a notification's RemoteViews, so that play, pause and
 * loop-mode changes update both the player and the notification shown under id 1. setupPlayer
 * wires the player's listeners: when preparation finishes, playback starts, a MusicStatusEvent
 * with code 100 goes out on EventBus and the progress task is posted; on completion, code 101 is
 * posted. playUrl gives the player an address from the supplied HttpProxyCacheServer and prepares
 * it asynchronously, so playback begins in the prepared listener rather than in playUrl itself.
 * setNotification must be called before any method that redraws the notification.
 */
package app.player.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.widget.RemoteViews;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.utils.LogUtil;

import app.event.MusicStatusEvent;
import com.danikula.videocache.HttpProxyCacheServer;
import org.greenrobot.eventbus.EventBus;

public class MusicPlayerBinder extends Binder implements PlayerControl {
    /**
     * Public and reassigned by playUrl. The listeners from setupPlayer read this field rather than
     * their mp argument.
     */
    public MediaPlayer mediaPlayer;
    public RemoteViews remoteViews;
    /**
     * Both stay null until setNotification is called. updateNotification, and with it pause, play
     * and updateLoopMode, needs them set.
     */
    public NotificationManager notificationManager;
    public Notification notification;
    public Handler handler;
    /**
     * Posted on handler by postProgressUpdate and removed by stopProgressUpdate.
     */
    public Runnable progressTask;

    public MusicPlayerBinder(MediaPlayer mediaPlayer, Handler handler, Runnable progressTask, RemoteViews remoteViews) {
        this.mediaPlayer = mediaPlayer;
        this.handler = handler;
        this.progressTask = progressTask;
        this.remoteViews = remoteViews;
        // Listeners are attached during construction, so a newly built binder's player already has
        // them.
        setupPlayer();
    }


    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void updateNotification() {
        // Reusing id 1 replaces the same notification each time instead of adding a new one.
        notificationManager.notify(1, notification);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        remoteViews.setImageViewResource(R.id.iv_play, R.drawable.miu_star);
        updateNotification();
    }

    @Override
    public void play() {
        mediaPlayer.start();
        remoteViews.setImageViewResource(R.id.iv_play, R.drawable.miu_stop);
        updateNotification();
    }

    @Override
    public void postProgressUpdate() {
        // At most one progress loop runs: a pending one is dropped before the new post.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * Declared final so a subclass cannot change what the constructor runs.
     */
    public final void setupPlayer() {
        // With looping off, the completion listener fires at the end of each track.
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnPreparedListener(mp -> {
            mediaPlayer.start();
            EventBus.getDefault().post(new MusicStatusEvent(100));
            postProgressUpdate();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            EventBus.getDefault().post(new MusicStatusEvent(101));
        });

    }

    @Override
    public void stopProgressUpdate() {
        handler.removeCallbacks(progressTask);
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void setNotification(NotificationManager notificationManager, Notification notification) {
        this.notificationManager = notificationManager;
        this.notification = notification;
    }

    @Override
    public void updateLoopMode(boolean singleLoop) {
        LogUtil.e("music binder:" + singleLoop);
        remoteViews.setImageViewResource(R.id.iv_play_state, singleLoop ? R.drawable.miu_one : R.drawable.miu_loop);
        updateNotification();
    }

    /**
     * Like setCoverImage, this only changes remoteViews. The change shows after the next
     * updateNotification, which play, pause or updateLoopMode trigger.
     */
    @Override
    public void setMusicName(String name) {
        remoteViews.setTextViewText(R.id.tv_music_name, name);
    }

    @Override
    public void setCoverImage(Bitmap bitmap) {
        remoteViews.setImageViewBitmap(R.id.iv_music_background, bitmap);
    }

    /**
     * Any exception, such as an IOException from setDataSource, is caught and printed, and then
     * nothing is prepared or played.
     */
    @Override
    public void playUrl(String url, HttpProxyCacheServer proxyCache) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                setupPlayer();
            }
            // reset returns the player to the idle state, which setDataSource requires whether the
            // player was playing, stopped or finished.
            mediaPlayer.reset();
            // The player is given the address returned by proxyCache.getProxyUrl, not the raw url.
            String proxyUrl = proxyCache.getProxyUrl(url);
            mediaPlayer.setDataSource(proxyUrl);
            // Returns at once. The prepared listener from setupPlayer starts playback once
            // preparation completes.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int seek) {
        // Takes milliseconds, the same unit as getDuration and getPosition.
        mediaPlayer.seekTo(seek);
    }

    @Override
    public int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

}
