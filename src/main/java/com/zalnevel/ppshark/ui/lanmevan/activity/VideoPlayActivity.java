/*
 * Plays the videos of one album on a full-screen player with a horizontal episode strip and
 * half-transparent control bars. initData reads the "albumId" extra and asks the presenter for
 * episode pages. showMovieItems keeps requesting pages until the album reports its load end, then
 * loads the video named by the "id" extra. showVideoInfo sends the URL through the shared proxy
 * cache, starts playback and selects the matching strip item. The same VIP rule gates the strip,
 * previous and next: an item with isVip 1 needs a user whose isVip is not 0, otherwise the renew
 * dialog opens. The paused flag ties onPause, onResume, the prepared listener and the play button
 * together.
 */
package com.zalnevel.ppshark.ui.lanmevan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.ui.lanmevan.adapter.TheatreVideoItemAdapter;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.ui.lanmevan.model.MovieItemModel;
import com.zalnevel.ppshark.ui.lanmevan.model.VideoInfoModel;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;
import com.zalnevel.ppshark.widget.DiyVideoView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

import app.lanmevan.presenter.PlayerPresenter;
import app.lanmevan.vip.VipDialog;
import app.ui.theatre.view.MovieItemView;
import app.util.AppUtils;
import com.zalnevel.ppshark.manager.UserManager;
import com.danikula.videocache.HttpProxyCacheServer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPlayActivity extends BaseActivity<MovieItemView, PlayerPresenter> implements MovieItemView {
    @BindView(R.id.video_player)
    public DiyVideoView videoPlayer;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.iv_collect)
    public ImageView ivCollect;
    @BindView(R.id.linear_top)
    public LinearLayout linearTop;
    @BindView(R.id.seekbar)
    public SeekBar seekbar;
    @BindView(R.id.tv_play_time)
    public TextView tvPlayTime;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.linear_bottom)
    public LinearLayout linearBottom;
    /**
     * Set to this in initViews and used wherever a Context is needed, including the proxy cache
     * lookup.
     */
    public Context context;
    public TheatreVideoItemAdapter adapter;
    public VideoInfoModel videoInfo;
    /**
     * Created up front so initData can set its id; the same instance goes to every loadMovies
     * call, and its isLoadEnd decides whether another page is requested.
     */
    public AlbumModel album = new AlbumModel();
    /**
     * Read once in initViews; a getIsVip() of 0 means a non-VIP user in every VIP check here.
     */
    public UserModel user;
    public VipDialog vipDialog;
    public HttpProxyCacheServer proxyCache;

    @Override
    public void initData() {
        String id = getIntent().getExtras().getString("albumId");
        album.setId(id);
        // A VIP item (isVip 1) for a non-VIP user only opens the dialog, and only if it is not
        // already showing; every other case loads the tapped item's video.
        adapter.setOnClickItemListener((view, pos) -> {
            MovieItemModel movieItem = (MovieItemModel) adapter.getDataList().get(pos);
            if (movieItem.getIsVip() == 1) {
                if (user.getIsVip() == 0) {
                    if (!vipDialog.isShowing()) {
                        vipDialog.show();
                    }
                } else {
                    presenter.loadVideoInfo(movieItem.getId());
                }
            } else {
                presenter.loadVideoInfo(movieItem.getId());
            }
        });
        presenter.loadMovies(album);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        // The play button starts in its stopped state, so its tag is true.
        updatePlayButton(false);
        // The collect tag holds true when the video is favorited; showVideoInfo later sets it from
        // the server value.
        ivCollect.setTag(R.id.state_tag, false);
        ivCollect.setImageResource(R.drawable.mov_like_n);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // mutate gives each bar its own drawable state so the alpha does not leak to other users
        // of the same background; 128 is about half of 255.
        linearTop.getBackground().mutate().setAlpha(128);
        linearBottom.getBackground().mutate().setAlpha(128);
        vipDialog = new VipDialog(context);
        adapter = new TheatreVideoItemAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        user = UserManager.getInstance(context).getUser();
        vipDialog.setOnRenewListener(view -> navigateTo(PersonalActivity.class));
        // Each touch cancels the presenter countdown and toggles the bars by linearTop's
        // visibility; returning false leaves the event unconsumed.
        videoPlayer.setOnTouchListener((view, motionEvent) -> {
            LogUtil.e("MotionEvent.ACTION_DOWN", motionEvent.getAction());
            presenter.cancelCountDown();
            if (linearTop.getVisibility() == View.GONE) {
                presenter.showControls();
            } else {
                presenter.hideControls();
            }
            return false;
        });
        videoPlayer.setOnPreparedListener(player -> {
            LogUtil.e("video play....");
            // While the activity is paused a prepared video is left stopped; the play button or a
            // later prepare starts it.
            if (!paused) {
                player.start();
                // Keeps the aspect ratio at the new height: for a 1920x1080 video and height 720,
                // wh is about 1.778 and newWidth is 1280. A zero dimension makes wh Infinity or
                // NaN without an exception, and the guard keeps that value unused.
                player.setOnVideoSizeChangedListener((mp, width, height) -> {
                    int vWidth = mp.getVideoWidth();
                    int vHeight = mp.getVideoHeight();
                    float wh = (float) vWidth / vHeight;
                    if (vHeight > 0 && vWidth > 0) {
                        int newWidth = (int) (height * wh);
                        videoPlayer.getHolder().setFixedSize(newWidth, height);
                        videoPlayer.setMeasure(newWidth, height);
                        videoPlayer.requestLayout();
                    }
                });
                player.start();
                presenter.startCountDown();
                updatePlayButton(true);
                tvPlayTime.setText(new StringBuffer().append("00:00/").append(AppUtils.formatDuration(videoPlayer.getDuration())).toString());
                // Duration and current position share one unit, so seekbar progress maps straight
                // to a seek position.
                seekbar.setMax(videoPlayer.getDuration());//设置进度条的最大值
                //定时器定时更新进度
                presenter.getDisposables().add(Observable.interval(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                    if (videoPlayer.isPlaying()) {
                        int current = videoPlayer.getCurrentPosition();
                        seekbar.setProgress(current);
                        tvPlayTime.setText(new StringBuffer(AppUtils.formatDuration(videoPlayer.getCurrentPosition())).append("/").append(AppUtils.formatDuration(videoPlayer.getDuration())).toString());
                    }
                }));
            }
        });
        // Rewinds, resets the bar and moves on with playNext(true), so a non-VIP user is sent to a
        // free episode instead of the dialog.
        videoPlayer.setOnCompletionListener(mediaPlayer -> {
            LogUtil.e("视频播放结束....");
            videoPlayer.seekTo(0);
            seekbar.setProgress(0);
            updatePlayButton(false);
            playNext(true);
            presenter.showControls();
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.e("onStopTrackingTouch。。。。");
                // Seeks only while playing; when stopped, the play button applies the bar position
                // through seekTo.
                int progress = seekBar.getProgress();
                if (videoPlayer.isPlaying()) {
                    videoPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.e("onStartTrackingTouch。。。。");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    @Override
    public LinearLayout getBottomLayout() {
        return linearBottom;
    }

    @Override
    public LinearLayout getTopLayout() {
        return linearTop;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("on pause。。。。");
        paused = true;
        updatePlayButton(false);
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.e("onRestoreInstanceState.....");
        int progress = savedInstanceState.getInt("playPress");
        if (progress != 0) {
            seekbar.setProgress(progress);
            videoPlayer.seekTo(seekbar.getProgress());
            videoPlayer.pause();
        }
    }

    /**
     * In this class only the play button clears it, so after a pause playback resumes only on user
     * action.
     */
    public boolean paused = false;

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume。。。。");
        if (paused) {
            Bundle bundle = presenter.getSavedState();
            if (bundle != null) {
                int progress = bundle.getInt("playPress");
                if (progress != 0) {
                    seekbar.setProgress(progress);
                    videoPlayer.seekTo(seekbar.getProgress());
                    videoPlayer.pause();
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e("onSaveInstanceState.....");
        LogUtil.e("progress....." + seekbar.getProgress());
        // Written before presenter.saveState so the bundle handed to the presenter already holds
        // the position.
        outState.putInt("playPress", seekbar.getProgress());
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.iv_go_back, R.id.iv_play, R.id.iv_collect, R.id.iv_last, R.id.iv_next, R.id.iv_tv})
    public void onViewClicked(View view) {
        // Every click stops the countdown first and restarts it after the action.
        presenter.cancelCountDown();
        switch (view.getId()) {
            case R.id.iv_go_back:
                finishAndHideKeyboard();
                break;
            case R.id.iv_play:
                // A true tag means stopped, so this branch plays from the seekbar position.
                if ((boolean) ivPlay.getTag(R.id.state_tag)) {
                    paused = false;
                    updatePlayButton(true);
                    videoPlayer.seekTo(seekbar.getProgress());
                    videoPlayer.start();
                } else {
                    updatePlayButton(false);
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                    }
                }
                break;
            case R.id.iv_collect:
                // Flips icon and tag before calling the presenter; needs videoInfo, which exists
                // only after showVideoInfo.
                if ((boolean) ivCollect.getTag(R.id.state_tag)) {
                    //取消收藏
                    ivCollect.setTag(R.id.state_tag, false);
                    ivCollect.setImageResource(R.drawable.mov_like_n);
                    presenter.unfavorite(videoInfo.getId());
                } else {
                    //收藏
                    ivCollect.setTag(R.id.state_tag, true);
                    ivCollect.setImageResource(R.drawable.mov_like_y);
                    presenter.favorite(videoInfo.getId());
                }
                break;
            case R.id.iv_last:
                // Wraps to the end: with 5 items and index 0 selected, last becomes 4.
                int last = adapter.getSelectedPosition() - 1;
                if (last < 0) {
                    last = adapter.getDataList().size() - 1;
                }
                MovieItemModel lastModel = (MovieItemModel) adapter.getDataList().get(last);
                if (lastModel.getIsVip() == 1) {
                    if (user.getIsVip() == 0) {
                        if (!vipDialog.isShowing()) {
                            vipDialog.show();
                        }
                    } else {
                        presenter.loadVideoInfo(lastModel.getId());
                    }
                } else {
                    presenter.loadVideoInfo(lastModel.getId());
                }
                break;
            case R.id.iv_next:
                playNext(false);
                break;
            case R.id.iv_tv:
                Bundle bundle = new Bundle();
                // Passes the original URL, not the proxy one.
                String videoUrl = videoInfo.getVideoUrl();
                bundle.putString("videoUrl", videoUrl);
                navigateToWithBundle(DlnaScreenActivity.class, bundle);
                break;
        }
        presenter.startCountDown();
    }

    @Override
    public PlayerPresenter createPresenter() {
        return new PlayerPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    /**
     * The tag holds the opposite of playing: true means the next tap should start playback.
     */
    public final void updatePlayButton(boolean playing) {
        if (playing) {
            ivPlay.setTag(R.id.state_tag, false);
            ivPlay.setImageResource(R.drawable.mov_stop);
        } else {
            ivPlay.setTag(R.id.state_tag, true);
            ivPlay.setImageResource(R.drawable.mov_star);
        }
    }

    @Override
    public void showMovieItems(List<MovieItemModel> list) {
        adapter.addAll(list);
        // The following pages load until the strip holds the whole album; then playback starts
        // with the video given by the "id" extra.
        if (!album.isLoadEnd()) {
            presenter.loadMovies(album);
            return;
        }
        String id = getIntent().getExtras().getString("id");
        presenter.loadVideoInfo(id);
    }

    @Override
    public void showVideoInfo(VideoInfoModel info) {
        this.videoInfo = info;
        // A value of 0 means not favorited; any other value means favorited.
        int isCollect = info.getIsCollenct();
        ivCollect.setImageResource(isCollect == 0 ? R.drawable.mov_like_n : R.drawable.mov_like_y);
        ivCollect.setTag(R.id.state_tag, isCollect != 0);
        proxyCache = BaseApplication.getVideoCache(context);
        // The shared proxy cache turns the remote URL into a local one, so playback goes through
        // the cache.
        String url = proxyCache.getProxyUrl(info.getVideoUrl());
        videoPlayer.setVideoPath(url);
        videoPlayer.requestFocus();
        videoPlayer.start();
        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(0);
        // 设置当前播放的视频
        int position = adapter.indexOfId(info.getId());
        adapter.selectItem(position);
    }

    @Override
    public void showMessage(String message) {
        // Shows the message in a dialog set to 1500 ms.
        new MessageDialog.Builder(this).setContent(message).setMillisecond(1500).build().show();
    }

    /**
     * 播放下一部视频
     *
     * @param isVideoEnd 是否是播放完成，如果是，就切换到第一部免费视频
     */
    public final void playNext(boolean isVideoEnd) {
        // Example: with 4 items and index 3 selected, position becomes -1 and then 0.
        int position = adapter.getSelectedPosition();
        if (position == (adapter.getDataList().size() - 1)) {
            // wrap around so that the increment below lands on the first item
            position = -1;
        }
        LogUtil.e("current position:" + position + " total:" + adapter.getDataList().size());
        position = position + 1;
        MovieItemModel nextModel = (MovieItemModel) adapter.getDataList().get(position);
        LogUtil.e("current position:" + position + " is vip:" + nextModel.getIsVip());
        if (nextModel.getIsVip() == 1) {
            if (user.getIsVip() == 0) {
                if (isVideoEnd) {
                    // Asks the adapter for a free episode id from position; an empty result shows
                    // a toast instead.
                    String noFreeMovId = adapter.findFirstFreeId(position);
                    if (!StringUtil.isEmpty(noFreeMovId)) {
                        presenter.loadVideoInfo(noFreeMovId);
                    } else {
                        AppUtils.showToast(getApplicationContext(), "无法获取视频信息！请查看视频列表是否有数据");
                    }
                } else {
                    if (!vipDialog.isShowing()) {
                        vipDialog.show();
                    }
                }
            } else {
                presenter.loadVideoInfo(nextModel.getId());
            }
        } else {
            presenter.loadVideoInfo(nextModel.getId());
        }
    }

    @Override
    public void releaseResources() {
        LogUtil.e("freeMemory....");
        adapter.removeDataListResource();
        videoPlayer.removeCallbacks(null);
        // proxyCache is the app-wide video cache that the other screens keep using, so it stays up.
    }

}
