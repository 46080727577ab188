package app.player.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * What the music screen asks of the player service's binder: playback, progress reports and the
 * notification that mirrors the player.
 */
public interface PlayerControl {

    boolean isPlaying();

    void play();

    void pause();

    /**
     * Plays url through the proxy cache; playback starts once the player is prepared.
     */
    void playUrl(String url, HttpProxyCacheServer proxyCache);

    void seekTo(int seek);

    int getPosition();

    int getDuration();

    /**
     * Starts the progress reports (status 102).
     */
    void postProgressUpdate();

    void stopProgressUpdate();

    void setNotification(NotificationManager notificationManager, Notification notification);

    void updateNotification();

    /**
     * Shows single loop (true) or list loop (false) in the notification.
     */
    void updateLoopMode(boolean singleLoop);

    void setMusicName(String name);

    void setCoverImage(Bitmap bitmap);
}
