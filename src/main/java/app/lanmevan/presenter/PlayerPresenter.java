/*
 * Presenter for a movie player screen: it pages through an album's movies, sends favourite and
 * unfavourite requests, and hides or shows the player's top and bottom control bars with slide
 * animations. A three-second ControlsCountDownTimer created in the constructor calls hideControls
 * when it finishes, so startCountDown schedules an auto-hide and cancelCountDown stops it.
 * onDestroy cancels and drops the timer, after which both count-down methods do nothing. The
 * animation methods read the layouts through getView and need an attached view.
 */
package app.lanmevan.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.ui.lanmevan.model.MovieItemModel;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;

import app.course.mvp.VideoInfoPresenter;
import app.ui.theatre.view.MovieItemView;
import app.util.AppUtils;

import java.util.List;

public class PlayerPresenter extends VideoInfoPresenter<MovieItemView> {
    public ControlsCountDownTimer countDownTimer;

    public PlayerPresenter(Context context) {
        super(context);
        // Three seconds in total with one-second ticks; only onFinish does anything.
        countDownTimer = new ControlsCountDownTimer(3 * 1000, 1000);
    }

    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Same request as AlbumListPresenter.loadMovies, using the album's own pageNum and pageSize as
     * the cursor. Here, though, the end test is worked out from pages rather than from the number
     * of items held.
     */
    public void loadMovies(AlbumModel album) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", album.getId());
        params.put("pageSize", album.getPageSize());
        params.put("pageIndex", album.getPageNum());
        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isViewAttached()|| StringUtil.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                String dataString = jsonObject.getString("data");
                int total = jsonObject.getInteger("total");
                album.setTotal(total);
                // An empty first page returns before the view is called, leaving pageNum at 1 and
                // loadEnd unset.
                if (album.getPageNum() == 1&&StringUtil.isEmpty(dataString)) {
                    LogUtil.e(album.getName(), "暂无数据...");
                    return;
                }
                List<MovieItemModel> data = JSON.parseArray(dataString, MovieItemModel.class);
                // This compares the count of the pages loaded so far with the total, before the
                // view sees the page, so the view knows whether more pages follow.
                if (album.getPageNum()*album.getPageSize()>=album.getTotal()){
                    album.setLoadEnd(true);
                }else {
                    album.setPageNum(album.getPageNum()+1);
                }
                getView().showMovieItems(data);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }
        }, ApiService.getInstance().getMovieList(params));
    }

    /**
     * Removes a favourite by id. Both this method and favorite send type 2 and differ only in
     * endpoint and toast text; on success only a toast is shown and the view is not updated.
     */
    public void unfavorite(String id) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", id);
        params.put("type", 2);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    AppUtils.showToast(getContext(),"取消收藏成功！");
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }
        }, ApiService.getInstance().unfavorite(params));
    }

    /**
     * Adds a favourite by id, with the same request shape and callbacks as unfavorite.
     */
    public void favorite(String id) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", id);
        params.put("type", 2);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    AppUtils.showToast(getContext(),"收藏成功！");
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }
        }, ApiService.getInstance().favorite(params));
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        countDownTimer = null;
        if (isViewAttached()) {
            getView().showLoading();
            getView().releaseResources();
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Slides the top layout up and the bottom layout down, each by its own height, over 500 ms.
     * Each becomes GONE only when its slide ends.
     */
    public void hideControls() {
        LogUtil.e("changeUiToPlayingClear。。。。。");
        // Heights are read now, so the layouts must already be measured. A height of 0 gives a
        // slide of 0 pixels, and the bar simply disappears when the slide ends.
        Animation topAnimation = new TranslateAnimation(0, 0, 0, -getView().getTopLayout().getHeight());
        topAnimation.setRepeatMode(Animation.REVERSE);
        topAnimation.setDuration(500);
        topAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // TranslateAnimation moves only the drawing, not the layout, so without GONE here
                // the bar would jump back into place when the slide ends.
                getView().getTopLayout().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().getTopLayout().startAnimation(topAnimation);
        // The bottom bar slides down by its own height while the top bar slides up.
        Animation bottomAnimation = new TranslateAnimation(0, 0, 0, getView().getBottomLayout().getHeight());
        bottomAnimation.setRepeatMode(Animation.REVERSE);
        bottomAnimation.setDuration(500);
        bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getView().getBottomLayout().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().getBottomLayout().startAnimation(bottomAnimation);
    }

    /**
     * Mirrors hideControls: both layouts are set VISIBLE and slide back from their offsets to 0.
     * A GONE view is not drawn, so its slide would never run or end.
     */
    public void showControls() {
        LogUtil.e("changeUiToPlayingShow。。。。。");
        // Starts one bar-height below and ends at 0, the reverse of the hide slide.
        Animation bottomAnimation = new TranslateAnimation(0, 0, getView().getBottomLayout().getHeight(), 0);
        bottomAnimation.setRepeatMode(Animation.REVERSE);
        bottomAnimation.setDuration(500);
        bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getView().getBottomLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().getBottomLayout().setVisibility(View.VISIBLE);
        getView().getBottomLayout().startAnimation(bottomAnimation);
        Animation topAnimation = new TranslateAnimation(0, 0, -getView().getTopLayout().getHeight(), 0);
        topAnimation.setRepeatMode(Animation.REVERSE);
        topAnimation.setDuration(500);
        topAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getView().getTopLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().getTopLayout().setVisibility(View.VISIBLE);
        getView().getTopLayout().startAnimation(topAnimation);

    }

    /**
     * Count-down whose only effect is to hide the controls when it ends; as an inner class it
     * calls the presenter's hideControls.
     */
    public class ControlsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ControlsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // onFinish is delivered on the thread whose looper the timer was created on, here the
            // presenter's constructor. hideControls touches views, so that must be the main
            // thread.
            hideControls();
        }
    }
}
