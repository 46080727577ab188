/*
 * Loads one video's details by id and hands the attached view a VideoInfoModel. Each callback
 * returns early when no view is attached, so replies that arrive late are dropped. Error and
 * failure replies both go to showError.
 */
package app.course.mvp;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.ui.lanmevan.model.VideoInfoModel;
import com.melbenia.apputil.utils.StringUtil;

import core.shark.app.mvp.BasePresenter;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;

/**
 * 作用:视频信息
 */
public class VideoInfoPresenter<T extends VideoInfoView> extends BasePresenter<T> {
    public VideoInfoPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        // Teardown here only asks an attached view to show its loading state.
        if (isViewAttached())
            getView().showLoading();
    }

    public void loadVideoInfo(String videoId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The request carries only the video id, under the key "id".
        map.put("id", videoId);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onError(String message, int code) {
                if (!isViewAttached())
                    return;
                getView().showError(message);
            }

            @Override
            public void onSuccess(String json) {
                if (!isViewAttached())
                    return;
                if (!StringUtil.isEmpty(json)) {
                    // The whole reply is parsed as the model, not a "data" field inside it. An
                    // empty or null reply produces no view call at all.
                    VideoInfoModel videoInfoModel = JSON.parseObject(json, VideoInfoModel.class);
                    getView().showVideoInfo(videoInfoModel);
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isViewAttached())
                    return;
                getView().showError(message);
            }
        }, ApiService.getInstance().getVideoInfo(map));
    }
}
