/*
 * Shows and controls album playback through the bound MusicService. initViews must run before
 * initData, because initData binds with the serviceConnection that initViews creates. Once
 * connected, the presenter loads albums into showAlbums, which requests the tracks of albumIndex;
 * showMusicItems stores them and, on the first load, plays the first one. playSong updates the
 * cover, title, notification and lyrics, then starts playback. Events from the service, handled on
 * the main thread, drive the seek bar, time labels, lyrics, repeat mode and track changes.
 */
package com.zalnevel.ppshark.ui.drasatix.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.ui.drasatix.model.MusicItemModel;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.widget.glide.GlideCircleTransform;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.zalnevel.ppshark.widget.music.Lrc;
import com.zalnevel.ppshark.widget.music.LrcHelper;
import com.zalnevel.ppshark.widget.music.LrcView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.Utils;

import app.event.MusicStatusEvent;
import app.album.mvp.AlbumPresenter;
import app.drasatix.popup.MusicPopupWindow;
import app.drasatix.view.MusicView;
import app.player.service.MusicPlayerBinder;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MusicActivity extends BaseActivity<MusicView, AlbumPresenter> implements MusicView {

    @BindView(R.id.iv_image_head)
    public ImageView ivImageHead;
    @BindView(R.id.lrc_view)
    public LrcView lrcView;
    @BindView(R.id.tv_play_time)
    public TextView tvPlayTime;
    @BindView(R.id.seekbar)
    public SeekBar seekbar;
    @BindView(R.id.tv_total_time)
    public TextView tvTotalTime;
    @BindView(R.id.cb_play_state)
    public CheckBox cbPlayState;
    @BindView(R.id.iv_last)
    public ImageView ivLast;
    @BindView(R.id.iv_play)
    public CheckBox ivPlay;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.iv_music_right)
    public ImageView ivMusicRight;
    @BindView(R.id.cb_music_word)
    public CheckBox cbMusicWord;
    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.tv_music_name)
    public TextView tvMusicName;

    public ObjectAnimator rotateAnimator;
    public ServiceConnection serviceConnection;

    public MusicPopupWindow playlistWindow;
    /**
     * Stays null until onServiceConnected; the seek, lyric and playback paths assume the
     * connection has already been made.
     */
    public MusicPlayerBinder musicController;

    /**
     * trackIndex is a position inside albums.get(albumIndex).getData(), and albumIndex is a
     * position in albums; playNext and playPrevious read both.
     */
    public int trackIndex = 0;
    public int albumIndex = 0;
    public List<AlbumModel> albums = new ArrayList<>();
    public MusicItemModel currentItem;
    public boolean isFirstLoad = true;

    @Override
    public List<AlbumModel> getAlbums() {
        return albums;
    }

    @Override
    public void initData() {
        playlistWindow = new MusicPopupWindow(this);
        playlistWindow.setListener(new MusicPopupWindow.MusicSelectListener() {
            @Override
            public void onItemSelected(int parentIndex, int index, MusicItemModel bean) {
                trackIndex = index;
                setAlbumIndex(parentIndex);
                playSong(bean);
            }

            @Override
            public void onCategorySelected(int position, AlbumModel bean) {
                // An album whose tracks are already stored is shown at once; otherwise the loaded
                // list arrives through showMusicItems with this position.
                presenter.clearOtherPlaying(getAlbumIndex());
                if (!Utils.isCollectionEmpty(bean.getData())) {
                    playlistWindow.showAlbum(bean);
                } else {
                    //加载专辑下的音频数据
                    presenter.loadMusicList(bean.getId(), position);
                }
            }
        });

        Intent intent = new Intent();
        intent.setAction("com.zalnevel.ppshark.service.musicService");
        intent.setPackage("com.zalnevel.ppshark");
        // BIND_AUTO_CREATE starts MusicService if it is not running; nothing plays until
        // onServiceConnected sets musicController.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    public int getAlbumIndex() {
        return albumIndex;
    }

    @Override
    public AlbumPresenter createPresenter() {
        return new AlbumPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        GlideImageUtils.getInstance().displayCircleImage(R.mipmap.app_logo, ivImageHead, 4, Color.parseColor("#FFC3E3FF"));
        // One full turn every 5000 ms at constant speed, repeated without end, while a track
        // plays.
        rotateAnimator = ObjectAnimator.ofFloat(ivImageHead, "rotation", 0f, 360f);
        rotateAnimator.setDuration(5000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Albums load only after the binder is set, because loading them leads to
                // playSong, which calls the controller.
                musicController = (MusicPlayerBinder) service;
                presenter.loadAlbums();//进入页面 加载我们加载所有的专辑
                LogUtil.e("MusicService is connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.e("MusicService is not connected");
            }
        };

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags, progress updates stop, so event 102 does not pull the
                // thumb back.
                if (fromUser) {
                    musicController.stopProgressUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.e("onStartTrackingTouch。。。。");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.e("onStopTrackingTouch。。。。");
                // Progress uses the same units as getDuration, since event 100 sets the bar's max
                // from it, so it can go straight to seekTo. Updates restart first so position
                // events resume.
                musicController.postProgressUpdate();
                musicController.seekTo(seekBar.getProgress());
            }
        });

        lrcView.setOnPlayIndicatorLineListener((time, text) -> {

            // Dragging the lyric indicator seeks to the time of the line it points at.
            musicController.seekTo((int) time);
        });
    }

    @OnClick({R.id.cb_music_word, R.id.iv_next, R.id.iv_play, R.id.iv_last, R.id.iv_music_right, R.id.iv_go_back, R.id.cb_play_state})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finishAndHideKeyboard();
                break;
            case R.id.cb_play_state:
                // Event 106 comes back to onMusicEvent, which sets this checkbox and passes the
                // value to the controller.
                EventBus.getDefault().post(new MusicStatusEvent(106, cbPlayState.isChecked()));
                break;
            case R.id.iv_last:
                playPrevious();
                break;
            case R.id.iv_play:
                // The CheckBox has already flipped before this runs, so togglePlayPause reads the
                // new wanted state.
                togglePlayPause();
                break;
            case R.id.iv_music_right:
                if (!playlistWindow.isShowing()) {
                    playlistWindow.showAtLocation(ivMusicRight, Gravity.LEFT, 0, 0);
                }
                break;
            case R.id.cb_music_word:
                toggleLyricMode();
                break;
            case R.id.iv_next:
                playNext();
                break;
        }
    }

    public void toggleLyricMode() {
        // Nothing to show until albums exist and a track has been chosen.
        if (Utils.isCollectionEmpty(getAlbums()) || currentItem == null) {
            return;
        }
        if (cbMusicWord.isChecked()) {
            presenter.slideIn();
        } else {
            presenter.slideOut();
        }
    }


    public final void playNext() {
        // Waits until the current album's track list is loaded and non-empty.
        if (Utils.isCollectionEmpty(getAlbums()) || Utils.isCollectionEmpty(albums.get(albumIndex).getData())) {
            return;
        }
        // Wraps to the start: with 5 tracks, index 4 becomes 5, which is not below 5, so it
        // returns to 0.
        trackIndex++;
        if (trackIndex >= albums.get(albumIndex).getData().size()) {
            trackIndex = 0;
        }
        currentItem = albums.get(albumIndex).<MusicItemModel>getData().get(trackIndex);
        playSong(currentItem);
        playlistWindow.refreshMusicItem(albumIndex, trackIndex);
    }

    public final void playPrevious() {
        if (Utils.isCollectionEmpty(getAlbums()) || Utils.isCollectionEmpty(albums.get(albumIndex).getData())) {
            return;
        }
        // Wraps to the end: with 5 tracks, index 0 becomes -1 and is set to 4.
        trackIndex--;
        if (trackIndex < 0) {
            trackIndex = albums.get(albumIndex).getData().size() - 1;
        }
        currentItem = albums.get(albumIndex).<MusicItemModel>getData().get(trackIndex);
        playSong(currentItem);
        playlistWindow.refreshMusicItem(albumIndex, trackIndex);
    }

    public void setAlbumIndex(int albumIndex) {
        this.albumIndex = albumIndex;
    }

    @Override
    public LrcView getLrcView() {
        return lrcView;
    }

    @Override
    public void hideLoading() {
        lrcView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMusicItems(List<MusicItemModel> musicItems, int parentPosition) {
        if (Utils.isCollectionEmpty(musicItems)) {
            return;
        }
        // Storing the list in its album lets a later category tap show it without loading again.
        getAlbums().get(parentPosition).setData(musicItems);
        playlistWindow.showAlbum(getAlbums().get(parentPosition));
        // Only the first track list to arrive starts playback, and its first item is marked as
        // playing.
        if (isFirstLoad) {
            isFirstLoad = false;
            musicItems.get(0).setPlay(true);
            playSong(musicItems.get(0));
        }
    }

    @Override
    public void showAlbums(List<AlbumModel> loadedAlbums) {
        // Replaces any earlier albums, then requests the tracks of the current albumIndex, which
        // is 0 until a selection changes it.
        albums.clear();
        albums.addAll(loadedAlbums);
        playlistWindow.showCategories(albums);
        if (!Utils.isCollectionEmpty(loadedAlbums)) {
            presenter.loadMusicList(loadedAlbums.get(getAlbumIndex()).getId(), getAlbumIndex());
        }
    }

    public final void playSong(MusicItemModel bean) {
        boolean showLyrics = cbMusicWord.isChecked();//是否显示歌词
        currentItem = bean;
        // The cover is loaded twice: once into the spinning head view, and once as a bitmap for
        // the notification.
        GlideImageUtils.getInstance().displayCircleImage(currentItem.getIcoUrl(), ivImageHead, 4, Color.parseColor("#FFC3E3FF"));
        musicController.setMusicName(AppUtils.orEmpty(bean.getEnglishName()));
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(currentItem.getIcoUrl())
                .transform(new GlideCircleTransform(2, Color.parseColor("#FFC3E3FF")))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Runs later, when Glide delivers the bitmap, so the notification picks up
                        // the cover after playback has started.
                        musicController.setCoverImage(resource);
                        musicController.updateNotification();
                    }
                });
        tvMusicName.setText(AppUtils.orEmpty(bean.getEnglishName()));
        // Marks the play box as playing, so the next tap pauses.
        ivPlay.setChecked(true);
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
        if (showLyrics) {
            lrcView.setVisibility(View.VISIBLE);
            //加载歌词
            String fileName = new StringBuffer().append(presenter.cacheDirectory).append(currentItem.getId()).append(".lrc").toString();
            if (AppUtils.fileExists(fileName)) {
                // The lyric file is already downloaded: show it as a fresh download would be.
                onDownloadSuccess(fileName);
            } else {
                presenter.downloadLyric(currentItem.getLyric(), new StringBuffer(currentItem.getId()).append(".lrc").toString());
            }
        }
        // Playback is requested last, after the view and lyrics are set up.
        musicController.playUrl(currentItem.getVoiceUrl(), presenter.getProxyCache());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicStatusEvent event) {
        switch (event.getCode()) {
            case 100:
                // Sets the bar's range and the total-time label from the controller's duration.
                seekbar.setMax(musicController.getDuration());
                tvTotalTime.setText(LrcHelper.formatTime(musicController.getDuration()));
                break;
            case 101:
                // With repeat checked the same track plays again; otherwise the next track in the
                // album plays.
                if (cbPlayState.isChecked()) {
                    musicController.play();
                } else {
                    playNext();
                }
                break;
            case 102:
                // The position comes from the controller, not from the event's data.
                int position = musicController.getPosition();
                lrcView.updateTime(position);
                seekbar.setProgress(position);
                tvPlayTime.setText(LrcHelper.formatTime(position));
                break;
            case 103: //播放、暂停
                // The event's Boolean sets the play box first, so togglePlayPause acts on that
                // value.
                boolean isPlaying = (boolean) event.getData();
                ivPlay.setChecked(isPlaying);
                togglePlayPause();
                break;
            case 106: //单曲循环
                boolean isChecked = (boolean) event.getData();
                // The box is set from the event, so a notification tap and an on-screen tap end in
                // the same state.
                cbPlayState.setChecked(isChecked);
                musicController.updateLoopMode(cbPlayState.isChecked());
                break;
            case 104:
                playPrevious();
                break;
            case 105:
                playNext();
                break;
        }
    }

    public void togglePlayPause() {
        if (Utils.isCollectionEmpty(getAlbums())) {
            return;
        }
        // Pausing happens only while the controller reports playing, and it pauses the spin, the
        // player and the lyrics together.
        if (ivPlay.isChecked()) {
            rotateAnimator.resume();
            musicController.play();
            lrcView.resume();
        } else {
            if (musicController.isPlaying()) {
                rotateAnimator.pause();
                musicController.pause();
                lrcView.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // ObjectAnimator.resume affects only a paused animator, so onResume leaves a spin that
        // never started alone.
        rotateAnimator.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        rotateAnimator.resume();
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        List<Lrc> lrcList = LrcHelper.parseLrcFromFile(new File(filePath));
        lrcView.setLrcData(lrcList);
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog.Builder(this).setContent(msg).setMillisecond(1500).build().show();
    }

    @Override
    public void showEmpty() {
        lrcView.setVisibility(View.INVISIBLE);
        tvMusicName.setVisibility(View.VISIBLE);
        ivImageHead.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        lrcView.setVisibility(View.VISIBLE);
        ivImageHead.setVisibility(View.INVISIBLE);
        tvMusicName.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLyrics() {
        lrcView.setVisibility(View.VISIBLE);
        // Needs currentItem to be set, which happens only in playSong, playNext or playPrevious.
        String fileName = new StringBuffer().append(presenter.cacheDirectory).append(currentItem.getId()).append(".lrc").toString();
        if (AppUtils.fileExists(fileName)) {
            onDownloadSuccess(fileName);
        } else {
            presenter.downloadLyric(currentItem.getLyric(), new StringBuffer(currentItem.getId()).append(".lrc").toString());
        }
    }

    @Override
    public void releaseResources() {
        // Unregisters first, so no event arrives while the fields below are being cleared.
        EventBus.getDefault().unregister(this);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllListeners();
            rotateAnimator = null;
        }
        if (playlistWindow != null) {
            playlistWindow.clearAdapters();
        }
        if (ivBackground != null) {
            // The background's bitmap is shared through the drawable cache with the next screen
            // that shows it, so it is let go, not recycled.
            ivBackground.setImageDrawable(null);
        }
        // Once no client stays bound, MusicService.onUnbind releases the player, removes the
        // notification and stops the service.
        unbindService(serviceConnection);
    }

}
