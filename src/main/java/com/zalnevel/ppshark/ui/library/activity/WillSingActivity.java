/*
 * Drives a sing-along screen: the presenter loads the song and hands back a video model and lyric
 * lines, and the accompaniment video streams through the video cache while the presenter records.
 * A tag on the play button holds the state, 1 ready, 2 playing and 4 paused. Preparing the video
 * starts recording and a 500 ms poll advances the lyrics and the time label; completion stops
 * recording. Position and the playing flag are saved and replayed through restorePlayback, and the
 * system sound stream stays muted while the screen lives.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.ui.library.model.SingVideoModel;
import com.zalnevel.ppshark.widget.AnimImageUtil;
import com.zalnevel.ppshark.widget.CustomVideoView;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.zalnevel.ppshark.widget.music.Lrc;
import com.zalnevel.ppshark.widget.music.LrcView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.PermissionManage;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.ShapeTextView;

import app.presenter.LyricPresenter;
import app.learn.view.SingView;
import app.util.AppUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

/**
 * 学唱歌页面
 */

public class WillSingActivity extends BaseActivity<SingView, LyricPresenter> implements SingView {

    @BindView(R.id.shape_video_time)
    public ShapeTextView tvPlayTime;
    @BindView(R.id.customVideoView)
    public CustomVideoView videoPlayer;
    @BindView(R.id.lrc_subtitle)
    public LrcView lrcView;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.iv_rest_record)
    public ImageView ivRestRecord;
    @BindView(R.id.iv_record_finish)
    public ImageView ivRecordFinish;
    @BindView(R.id.iv_video_icon)
    public ImageView ivVideoIcon;
    @BindView(R.id.iv_sing_video_background)
    public ImageView ivVideoBg;
    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    /**
     * Last position in ms sampled by the poll while playing; onSaveInstanceState stores this
     * value, so a restore can land up to about 500 ms before where playback really stopped.
     */
    public int currentPosition;
    public Context context;
    public AnimImageUtil animUtil;
    public SingVideoModel videoModel;//视频数据
    /**
     * Stays true until showSingVideo delivers a model; while it is true, onResume skips restoring
     * because there is nothing to seek yet.
     */
    public boolean pendingModel = true;

    @Override
    public void initData() {
        // The button starts with the start image, matching tag value 1 set in initViews.
        ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.fct_sing_star));
        animUtil = new AnimImageUtil();
        // The model and the lyrics arrive later through showSingVideo and showLyrics.
        presenter.loadSongInfo();
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Acts only while the video plays, so an onPause on an idle or finished screen leaves the
        // tag as it was. It shrinks the button back to 60 by 60 dp, shows the stop image and sets
        // tag 4, which the next tap turns into resumePlayback.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            presenter.pauseRecording();
            lrcView.pause();//暂停显示
            animUtil.stop();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPlay.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(getResources(), 60);
            layoutParams.height = ScreenUtils.dpToPx(getResources(), 60);
            ivPlay.setLayoutParams(layoutParams);
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.fct_sing_stop));
            ivPlay.setTag(R.id.state_tag, 4);
        }
    }

    /**
     * 播放视频
     */
    public void startPlayback() {
        // Requires videoModel from showSingVideo. Recording starts in the prepared listener, not
        // here.
        String proxyUrl = BaseApplication.getVideoCache(this.context).getProxyUrl(videoModel.getAccompanimentUrl());
        videoPlayer.setVideoPath(proxyUrl);
        videoPlayer.requestFocus();
        videoPlayer.start();
    }

    public void resumePlayback() {
        // Counterpart of pausePlayback: the video, the recording and the lyrics resume together,
        // and the button returns to its wide animated form with tag 2.
        videoPlayer.start();
        presenter.resumeRecording();
        lrcView.resume();
        animatePlayButton();
        ivPlay.setTag(R.id.state_tag, 2);//2表示播放播放
    }

    public void animatePlayButton() {
        // While playing, the button is 120 by 60 dp and cycles through the presenter's record
        // icons; a running animation is stopped before the new one starts.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPlay.getLayoutParams();
        layoutParams.width = ScreenUtils.dpToPx(getResources(), 120);
        layoutParams.height = ScreenUtils.dpToPx(getResources(), 60);
        ivPlay.setLayoutParams(layoutParams);
        animUtil.setAnimation(ivPlay, presenter.getRecordIcons());
        if (animUtil.isRunning()) {
            animUtil.stop();//停止
        }
        animUtil.start(true, 200);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.context = this;
        // The mute is undone in releaseResources.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //true为静音，false 为非静音
        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        // The tag and both listeners are installed on every start, a recreation from saved state
        // included.
            //默认值1
            ivPlay.setTag(R.id.state_tag, 1);
            // Runs on every preparation, so a restart from iv_rest_record also hides the overlay
            // buttons and starts recording again.
            videoPlayer.setOnPreparedListener(mp -> {
                LogUtil.e("video prepared start....");
                mp.start();
                mp.setLooping(false);
                ivVideoBg.setVisibility(View.GONE);
                ivRestRecord.setVisibility(View.GONE);
                ivRecordFinish.setVisibility(View.GONE);
                ivVideoIcon.setVisibility(View.INVISIBLE);
                tvPlayTime.setText(new StringBuffer().append("00:00/").append(AppUtils.formatDuration(videoPlayer.getDuration())).toString());
                animatePlayButton();
                presenter.startRecording();
                // The poll feeds the lyric view the current position so the lyrics follow the
                // video; since it runs only while playing, currentPosition keeps the paused time
                // during a pause.
                presenter.getDisposables().add(Observable.interval(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (videoPlayer.isPlaying()) {
                                //设置播放时间
                                currentPosition = videoPlayer.getCurrentPosition();
                                //更新歌词显示
                                lrcView.updateTime(currentPosition);
                                tvPlayTime.setText(new StringBuffer(AppUtils.formatDuration(videoPlayer.getCurrentPosition())).append("/").append(AppUtils.formatDuration(videoPlayer.getDuration())).toString());
                            }
                        }));
            });

            //回放完成
            videoPlayer.setOnCompletionListener(mp -> {
                // Rewinds and resets to state 1, so the next play tap goes through startPlayback
                // and prepares the video anew; the restart, finish and video buttons become
                // visible.
                videoPlayer.seekTo(0);
                ivRestRecord.setVisibility(View.VISIBLE);
                ivRecordFinish.setVisibility(View.VISIBLE);
                ivVideoIcon.setVisibility(View.VISIBLE);
                ivPlay.setTag(R.id.state_tag, 1);//播放状态
                animUtil.stop();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPlay.getLayoutParams();
                layoutParams.width = ScreenUtils.dpToPx(getResources(), 60);
                layoutParams.height = ScreenUtils.dpToPx(getResources(), 60);
                ivPlay.setLayoutParams(layoutParams);
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.fct_sing_star));
                // Recording ends when the video ends, not when the user leaves the screen.
                presenter.stopRecording();
            });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_sing;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("on pause。。。。");
        // Leaving the screen pauses the video, the recording and the lyrics and sets state 4, so a
        // later restore can resume them.
        pausePlayback();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.e("onRestoreInstanceState.....");
        // Missing keys read as 0 and false, so restorePlayback then neither seeks nor resumes.
        int playPress = savedInstanceState.getInt("playPress");
        boolean isPlay = savedInstanceState.getBoolean("isPlay");
        restorePlayback(playPress, isPlay);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume。。。。");
        // The presenter's copy is used only once a model exists; if getSavedState returns null,
        // nothing is restored.
        if (!pendingModel) {
            Bundle data = presenter.getSavedState();
            if (data != null) {
                int playPress = data.getInt("playPress");
                boolean isPlay = data.getBoolean("isPlay");
                restorePlayback(playPress, isPlay);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e("onSaveInstanceState.....");
        // The position saved is the last polled value, not a fresh read of the player.
        outState.putInt("playPress", currentPosition);
        outState.putBoolean("isPlay", videoPlayer.isPlaying());
        //数据重构
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.iv_play, R.id.iv_rest_record, R.id.iv_record_finish, R.id.iv_video_icon, R.id.iv_go_back})
    public void onViewClicked(View view) {
        Integer tag;
        switch (view.getId()) {
            case R.id.iv_go_back:
            case R.id.iv_record_finish:
                finishAndHideKeyboard();
                break;
            // Without RECORD_AUDIO on Android 6.0 or later, this tap only asks for the storage and
            // audio permissions and leaves the play state unchanged, so starting takes another
            // tap.
            case R.id.iv_play:
                //检查权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request missing permissions.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                            PermissionManage.REQUEST_CODE
                    );
                } else {
                    // Tag 1 marks 2 and starts, 2 pauses, 4 resumes. Because the tag becomes 2
                    // before preparation, a second tap during preparation reaches pausePlayback,
                    // which does nothing until the video actually plays.
                    tag = (Integer) ivPlay.getTag(R.id.state_tag);
                    if (tag == 1) {
                        //播放
                        ivPlay.setTag(R.id.state_tag, 2);//2表示播放播放
                        startPlayback();
                    } else if (tag == 2) {
                        //暂停播放
                        pausePlayback();
                    } else if (tag == 4) {
                        //暂停状态，继续播放
                        resumePlayback();
                    }
                }
                break;
            // Restart after completion takes the same path as a play tap in state 1, but without
            // the permission check.
            case R.id.iv_rest_record:
                ivPlay.setTag(R.id.state_tag, 2);//2表示播放播放
                startPlayback();
                break;
            case R.id.iv_video_icon:
                //进入视频播放页面
                Bundle bundle = new Bundle();
                // These keys are the ones VideoRecordActivity reads in getVideoUrl and getAudioFilePath.
                bundle.putString("videoUrl", videoModel.getAccompanimentUrl());//视频视频请求Url
                // Opens VideoRecordActivity with the accompaniment URL and the presenter's song
                // path; videoModel must already be set.
                bundle.putString("audioFilePath", presenter.getSongPath());//音频文件路径
                navigateToWithBundle(VideoRecordActivity.class, bundle);
                break;
        }
    }

    @Override
    public LyricPresenter createPresenter() {
        return new LyricPresenter(this);
    }

    @Override
    public String getVideoId() {
        // The Intent must carry extras.
        return getIntent().getExtras().getString("videoId");
    }

    public final void restorePlayback(final int playPress, boolean isPlay) {
        // A zero position skips the seek, but the lyrics are still moved to playPress.
        if (playPress != 0) {
            videoPlayer.seekTo(playPress);
        }
        lrcView.updateTime(playPress);//更新显示
        // The label reads the player just after the seek request, so it shows whatever position
        // the player reports at that moment.
        tvPlayTime.setText(new StringBuffer(AppUtils.formatDuration(videoPlayer.getCurrentPosition()))
                .append("/")
                .append(AppUtils.formatDuration(videoPlayer.getDuration())).toString());
        // resumePlayback also resumes recording and the button animation, and sets tag 2.
        if (isPlay) {
            resumePlayback();
        }
    }

    @Override
    public void showSingVideo(SingVideoModel videoModel) {
        // Clearing pendingModel lets onResume restore from the presenter's saved state from now
        // on; the cover image fills the video background until preparation hides it.
        this.videoModel = videoModel;
        this.pendingModel = false;//恢复
        //显示歌曲视频背景
        GlideImageUtils.getInstance().displayImage(videoModel.getCoverUrl(), ivVideoBg);
    }

    @Override
    public void showMessage(String msg) {
        // Shows msg in a dialog built with a 1500 ms duration.
        MessageDialog dialog = new MessageDialog.Builder(this)
                .setContent(msg)
                .setMillisecond(1500L)
                .build();
        dialog.show();
    }

    @Override
    public void releaseResources() {
        // Clears animUtil's cache and unmutes the system stream that initViews muted.
        animUtil.clearCache();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
        if (this.ivBackground != null) {
            // The background's bitmap is shared through the drawable cache with the next screen
            // that shows it, so it is let go, not recycled.
            ivBackground.setImageDrawable(null);
        }
    }

    @Override
    public void showLyrics(List<Lrc> lrcList) {
        // The lines set here are the ones the poll and restorePlayback move through with
        // updateTime.
        lrcView.setLrcData(lrcList);
    }
}
