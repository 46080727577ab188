/*
 * Plays a course video in DiyVideoView from a URL served through the app's caching proxy.
 * initData() asks the presenter to bind and load the video info, which arrives in showVideoInfo().
 * That method picks the video or the perform URL by function id, passes it through the proxy and
 * starts playback. When the player is prepared it turns off looping, resizes the surface to keep
 * the video's aspect ratio, starts, and asks the presenter to load the function. The result
 * arrives in showFunction(), which posts a ModifyEvent. When a video ends, it returns to its
 * start.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.ui.lanmevan.model.VideoInfoModel;
import com.zalnevel.ppshark.widget.DiyVideoView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;

import com.danikula.videocache.HttpProxyCacheServer;
import app.presenter.CourseDetailPresenter;
import app.learn.view.ItemView;
import app.client.core.event.ModifyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频课程播放界面
 **/
public class VideoPlayStudyActivity extends BaseActivity<ItemView, CourseDetailPresenter> implements ItemView {

    @BindView(R.id.video_player)
    public DiyVideoView videoPlayer;
    @BindView(R.id.iv_go_back)
    public ImageView ivGoBack;
    public Context context;
    public HttpProxyCacheServer proxyServer;

    @Override
    public CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_video_play;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        // The app-wide proxy: other screens keep using it, so releaseResources() leaves it open.
        proxyServer = BaseApplication.getVideoCache(context);
        // Runs each time a source finishes preparing.
        videoPlayer.setOnPreparedListener(mediaPlayer -> {
            LogUtil.e("视频准备播放....");
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                // Float division does not throw when the height is 0; it gives Infinity or NaN,
                // and the check below skips the resize.
                float aspectRatio = (float) videoWidth / videoHeight;
                if (videoHeight > 0 && videoWidth > 0) {
                    // Width is scaled to match the reported height: a 1280x720 video reported at
                    // height 1080 has ratio 1.78 and gets width 1920.
                    int newWidth = (int) (height * aspectRatio);
                    videoPlayer.getHolder().setFixedSize(newWidth, height);
                    videoPlayer.setMeasure(newWidth, height);
                    videoPlayer.requestLayout();
                }
            });
            mediaPlayer.start();
            presenter.loadFunction();
        });
        // Seeking to 0 rewinds to the first frame without starting again, because looping is off.
        videoPlayer.setOnCompletionListener(mediaPlayer -> videoPlayer.seekTo(0));
    }

    @Override
    public void initData() {
        presenter.bindViews();
        presenter.loadVideoInfo();
    }

    @Override
    public void releaseResources() {
        LogUtil.e("freeMemory");
        videoPlayer.removeCallbacks(null);
        // Stops playback and releases the view's media player.
        videoPlayer.stopPlayback();
        proxyServer = null;
    }

    @Override
    public String getCourseId() {
        return getIntent().getExtras().getString("courseId");
    }

    @Override
    public String getVideoId() {
        return getIntent().getExtras().getString("videoId");
    }

    @Override
    public void showMessage(String message) {
        new MessageDialog.Builder(this).setContent(message).setMillisecond(1500).build().show();
    }

    @OnClick(R.id.iv_go_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_go_back) {
            finishAndHideKeyboard();
        }
    }

    @Override
    public void showVideoInfo(VideoInfoModel videoInfo) {
        // Function id "100" selects the video URL. Any other value, including a missing one,
        // selects the perform URL. TextUtils.equals handles null without throwing.
        String url = proxyServer.getProxyUrl(TextUtils.equals(getFunctionId(), "100") ? videoInfo.getVideoUrl() : videoInfo.getPerformUrl());
        videoPlayer.setVideoPath(url);
        videoPlayer.requestFocus();
        videoPlayer.start();
    }

    @Override
    public String getFunctionId() {
        // The extras key is spelled funcationId, and the intent that opens this screen must use
        // the same key.
        return getIntent().getExtras().getString("funcationId");
    }

    @Override
    public void showFunction(String function) {
        // The function string is not used; only an event with code 107 is posted.
        EventBus.getDefault().post(new ModifyEvent(107));
    }
}
