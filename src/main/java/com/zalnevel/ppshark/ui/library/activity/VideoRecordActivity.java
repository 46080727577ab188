/*
 * Plays a video fetched through the application's video cache proxy while an AudioPlayerPresenter
 * plays its own track, and keeps the two in step. The video URL and the audio path come from the
 * launching Intent's extras. Once the video is prepared, a 500 ms poll drives the seek bar and the
 * elapsed/total time label. The play checkbox pauses and resumes the video and the presenter
 * together, and a finished drag on the seek bar moves both to the same millisecond.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.widget.CustomVideoView;
import com.melbenia.apputil.utils.LogUtil;

import app.presenter.AudioPlayerPresenter;
import app.learn.view.LabelView;
import app.util.AppUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 录像页面
 */
public class VideoRecordActivity extends BaseActivity<LabelView, AudioPlayerPresenter> implements LabelView {

    @BindView(R.id.video_player)
    public CustomVideoView videoPlayer;
    @BindView(R.id.iv_video_bg)
    public ImageView ivVideoBg;
    @BindView(R.id.cb_play)
    public CheckBox cbPlay;
    @BindView(R.id.seekbar)
    public SeekBar seekbar;
    @BindView(R.id.linear_bottom)
    public LinearLayout linearBottom;
    @BindView(R.id.tv_play_time)
    public TextView tvPlayTime;
    public Context context;

    @Override
    public void initData() {
        loadVideo();
        presenter.play();
    }

    public String getVideoUrl() {
        // Throws a NullPointerException if the Intent has no extras; WillSingActivity puts this
        // key when it opens this screen.
        return getIntent().getExtras().getString("videoUrl");
    }

    public void pauseVideo() {
        // The presenter is told to pause even when the video was not playing, so unchecking the
        // box always reaches the audio side.
        if (videoPlayer.isPlaying()) {
            //暂停
            videoPlayer.pause();
        }
        presenter.pause();//暂停
    }

    public void loadVideo() {
        // getProxyUrl maps the remote URL to the cache's proxy address, so the video streams
        // through the cache; it uses the context field set in initViews.
        String proxyUrl = BaseApplication.getVideoCache(this.context).getProxyUrl(getVideoUrl());
        videoPlayer.setVideoPath(proxyUrl);
        videoPlayer.requestFocus();
        videoPlayer.start();
    }

    public void resumeVideo() {
        // Resumes from the current position, which is 0 after completion because the completion
        // listener rewinds the video.
        videoPlayer.start();
        presenter.resume();//继续播放
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.context = this;
        // mutate gives this view its own drawable state, so other views sharing the same
        // background resource keep their opacity; 128 of 255 is about half transparent.
        linearBottom.getBackground().mutate().setAlpha(128);//0~255透明度值
        videoPlayer.setOnPreparedListener(mp -> {
            LogUtil.e("onPrepared....");
            mp.start();
            mp.setLooping(false);
            ivVideoBg.setVisibility(View.GONE);
            cbPlay.setChecked(true);
            tvPlayTime.setText(new StringBuffer().append("00:00/").append(AppUtils.formatDuration(videoPlayer.getDuration())).toString());
            // The seek bar's range is the duration in milliseconds, so progress and video position
            // share one unit: a 180000 ms video gives max 180000, and progress 90000 is the
            // halfway point.
            seekbar.setMax(videoPlayer.getDuration());
            // The poll is held in the presenter's disposables so it is disposed together with the
            // presenter's other work; it updates only while playing, so a paused video keeps its
            // last shown time.
            presenter.getDisposables().add(Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (videoPlayer.isPlaying()) {
                            int progress = videoPlayer.getCurrentPosition();
                            seekbar.setProgress(progress);
                            tvPlayTime.setText(new StringBuffer(AppUtils.formatDuration(videoPlayer.getCurrentPosition())).append("/").append(AppUtils.formatDuration(videoPlayer.getDuration())).toString());
                        }
                    }));
        });

        //回放完成
        videoPlayer.setOnCompletionListener(mp -> {
            LogUtil.e("视频播放结束....");
            // Rewinding and unchecking the box leaves the screen ready for a fresh start: the next
            // tap checks it, and resumeVideo plays from 0.
            videoPlayer.seekTo(0);
            seekbar.setProgress(0);
            cbPlay.setChecked(false);
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.e("onStartTrackingTouch。。。。");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.e("onStopTrackingTouch。。。。");
                int progress = seekBar.getProgress();
                // A drag seeks the video and the voice only while playing. A position chosen while
                // paused is not applied. A voice that failed to load has no player to seek.
                if (videoPlayer.isPlaying()) {
                    videoPlayer.seekTo(progress);
                    if (presenter.player != null) presenter.player.seekTo(progress);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @OnClick({R.id.iv_go_back, R.id.cb_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finishAndHideKeyboard();
                break;
            case R.id.cb_play:
                // A CheckBox toggles its checked state before the click is delivered, so isChecked
                // already holds the new state, and checked means the user asked to play.
                if (cbPlay.isChecked()) {
                    //播放
                    resumeVideo();
                } else {
                    //暂停
                    pauseVideo();
                }
                break;
        }
    }

    @Override
    public String getAudioFilePath() {
        return getIntent().getExtras().getString("audioFilePath");
    }

    @Override
    public AudioPlayerPresenter createPresenter() {
        return new AudioPlayerPresenter(this);
    }

    @Override
    public void releaseResources() {
        // The field is null once unbind has cleared the bindings.
        if (videoPlayer != null) {
            //首先去清除视频视频在handle中设置的回调
            videoPlayer.removeCallbacks(null);
        }
    }

}
