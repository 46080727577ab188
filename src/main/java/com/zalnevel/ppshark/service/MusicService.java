/*
 * Plays audio from a background service. onCreate makes the MediaPlayer, subscribes to
 * MusicStatusEvent and builds a notification whose four buttons start this service again with a
 * button_index extra. onStartCommand turns those taps into events 104, 103, 105 or 106 on the
 * default EventBus, and onBind passes the player, handler, progress runnable, views and
 * notification to a MusicPlayerBinder. isSingleLoop is shared between the loop button and incoming
 * event 106. onUnbind releases the player, stops the progress loop, removes the notification and
 * stops the service.
 */
package com.zalnevel.ppshark.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

import com.coolerfall.daemon.Daemon;
import app.event.MusicStatusEvent;
import app.player.service.MusicPlayerBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MusicService extends Service {
    /**
     * Created with the instance on the main thread, where the service is constructed, so its posts
     * run there; like progressRunnable it exists before onBind hands both to the binder. onUnbind
     * sets it to null, which stops progressRunnable from rescheduling itself.
     */
    public Handler handler = new Handler();
    public MediaPlayer mediaPlayer;
    public Notification notification;
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    public RemoteViews remoteViews;

    /**
     * Flipped by the notification's loop button and overwritten by every event 106, so both paths
     * end with the same value.
     */
    public boolean isSingleLoop = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Android asks for the binder once per service instance and hands it to every later bind.
        // onUnbind releases the player and ends the service, so the next bind gets a new service
        // and with it a new binder and player.
        MusicPlayerBinder binder = new MusicPlayerBinder(mediaPlayer, handler, progressRunnable,remoteViews);
        binder.setNotification(notificationManager, notification);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        // Keeps the CPU awake while the player is playing, so playback continues with the screen
        // off; this needs the WAKE_LOCK permission.
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Daemon.run(this, MusicService.class, 60);
        // Must be set before initNotification, which creates the channel and cancels nothing
        // without it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicStatusEvent event) {
        switch (event.getCode()) {
            case 106:
                // The event's data must be a Boolean; any other payload fails this cast.
                isSingleLoop = (boolean) event.getData();
                LogUtil.e("isSingleLoop:" + isSingleLoop);
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart hands a null intent.
        String action = intent == null ? null : intent.getAction();
        if (!StringUtil.isEmpty(action)) {
            // The four button_index values "0" to "3" are the ones initNotification attaches to
            // the notification buttons; any other value posts nothing.
            String buttonIndex = intent.getStringExtra("button_index");
            if (TextUtils.equals(action, "com.zalnevel.ppshark.service.musicService")) {
                if (TextUtils.equals(buttonIndex, "0")) {//上一首
                    EventBus.getDefault().post(new MusicStatusEvent(104));
                } else if (TextUtils.equals(buttonIndex, "1")) {//播放、暂停
                    // Posts the opposite of the player's current state, so the activity's
                    // event-103 handler sets its play box to that value and toggles playback to
                    // match.
                    EventBus.getDefault().post(new MusicStatusEvent(103, !mediaPlayer.isPlaying()));
                } else if (TextUtils.equals(buttonIndex, "2")) {//下一首
                    EventBus.getDefault().post(new MusicStatusEvent(105));
                } else if (TextUtils.equals(buttonIndex, "3")) {//单曲循环
                    // Flipped here and broadcast, so the activity updates its repeat box; this
                    // service's own onMusicEvent then receives the same value back.
                    isSingleLoop = !isSingleLoop;
                    EventBus.getDefault().post(new MusicStatusEvent(106, isSingleLoop));
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Reports the playback position every 100 ms while the handler is alive
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // currentPosition stays 0 when the player is null or getCurrentPosition throws. The
            // finally block still posts event 102 and reschedules, so one failed read does not end
            // the loop.
            int currentPosition = 0;
            try {
                currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                EventBus.getDefault().post(new MusicStatusEvent(102, currentPosition));
                if (handler != null) {
                    handler.postDelayed(this, 100);
                }
            }
        }
    };

    @Override
    public boolean onUnbind(Intent intent) {
        // The player is set to null after release, so progressRunnable reads position 0 instead of
        // touching a released player.
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != handler) {
            handler.removeCallbacks(progressRunnable);
            handler = null;
        }

        if (notificationManager != null) {
            // Id 1 is the one startForeground uses in initNotification.
            notificationManager.cancel(1);
        }

        EventBus.getDefault().unregister(this);
        // A notification button starts the service, which would outlive the unbind with a
        // released player; it ends here with its notification.
        stopSelf();

        return super.onUnbind(intent);
    }

    public final Notification buildNotification(RemoteViews remoteViews) {

        // The channel id must match the one initNotification registers; from API 26 a notification
        // without a registered channel is not shown.
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.app_logo)
                .setContentTitle("泡泡鲨鱼")
                .setContentText("音乐剧")
                .setContent(remoteViews);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("ppshark_foreground_service_id");
        }
        return builder.build();
    }

    public void initNotification() {
        notificationBuilder = new Notification.Builder(this);
        Intent intent = new Intent();
        intent.setAction("com.zalnevel.ppshark.service.musicService");
        intent.setPackage("com.zalnevel.ppshark");

        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);

        intent.putExtra("button_index", "3");
        intent.putExtra("isMusicLrc", false);//是否歌词播放
        // The four intents differ only in extras, which PendingIntent matching ignores, so
        // distinct request codes 1 to 4 keep them as four PendingIntents. With one code,
        // FLAG_CANCEL_CURRENT would cancel each earlier button's intent. Each PendingIntent keeps
        // the extras it was created with, so rewriting button_index afterwards does not change it.
        remoteViews.setOnClickPendingIntent(R.id.iv_play_state, PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        intent.putExtra("button_index", "0");
        remoteViews.setOnClickPendingIntent(R.id.iv_last, PendingIntent.getService(this, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        intent.putExtra("button_index", "1");
        remoteViews.setOnClickPendingIntent(R.id.iv_play, PendingIntent.getService(this, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        intent.putExtra("button_index", "2");
        remoteViews.setOnClickPendingIntent(R.id.iv_next, PendingIntent.getService(this, 4, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // From API 26 the channel must exist before the notification is posted, and
        // startForeground under id 1 shows it and keeps the service in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel
            NotificationChannel notificationChannel = new NotificationChannel("ppshark_foreground_service_id", "ppshark_foreground_service_name_id", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            notification = buildNotification(remoteViews);
            this.startForeground(1, notification);
        } else {
            // Below API 26 the notification is only built and stored here; onBind then passes it
            // to the binder.
            notificationBuilder.setContent(remoteViews);
            notificationBuilder.setSmallIcon(R.mipmap.app_logo);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));

            notificationBuilder.setAutoCancel(true);

            //创建通知
            notification = notificationBuilder.build();

        }
    }
}
