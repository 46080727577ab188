package app.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import core.shark.app.mvp.BasePresenter;
import app.learn.view.LabelView;
import app.util.AppUtils;

/**
 * Plays the audio file at the view's audio file path. The player starts itself once asynchronous
 * preparation finishes.
 */
public class AudioPlayerPresenter extends BasePresenter<LabelView> {
    public MediaPlayer player;

    public AudioPlayerPresenter(Context context) {
        super(context);
        player = new MediaPlayer();
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        player.setLooping(false);
        // Playback begins only after prepareAsync completes, so play() never calls start directly.
        player.setOnPreparedListener(mediaPlayer -> player.start());
    }

    @Override
    public void onDestroy() {
        if (player != null){
            // stop throws on a player that never got its file; release frees it in any state.
            if (player.isPlaying()) player.stop();
            player.release();
            player = null;
        }
        if (isViewAttached()){
            getView().releaseResources();
        }
    }

    public void pause(){
        if (player != null) player.pause();
    }

    public void play(){
        if (AppUtils.fileExists(getView().getAudioFilePath())){
            try {
                // A playing player is thrown away rather than reused, so the new file starts on a
                // fresh instance.
                if (player != null && player.isPlaying()){
                    player.stop();
                    player.release();
                    player = null;
                }

                if (player == null) {
                    player = new MediaPlayer();
                    // A new player needs the listener again so it starts once prepared
                    player.setOnPreparedListener(mediaPlayer -> player.start());
                }

                // reset returns the player to idle, which setDataSource requires on a reused
                // instance.
                player.reset();
                player.setDataSource(getView().getAudioFilePath());
                player.prepareAsync();
            }catch (Exception e){
                e.printStackTrace();
                // The player is released and cleared, so the next play() builds a new one.
                if (player != null) {
                    if (player.isPlaying()) player.stop();
                    player.release();
                    player = null;
                }
            }
        }
    }

    public void resume(){
        if (player != null) player.start();
    }

}
