/*
 * Runs the word-scoring screen. It loads the word list for the view's video id, records the user's
 * voice for a fixed three-second window, uploads the recording with the current word id and shows
 * the score the server returns. When the timer finishes it calls the view's stopRecording.
 * finishRecording stops the recorder and starts the upload. A proxy cache server built here serves
 * cached video and is shut down in onDestroy along with the timer.
 */
package app.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.ui.library.model.WordModel;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

import com.danikula.videocache.HttpProxyCacheServer;
import app.client.core.config.AppPaths;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;
import core.shark.app.mvp.BasePresenter;
import app.learn.view.WordView;
import app.util.CacheUtils;
import app.util.SoundRecorder;

import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class ScorePresenter extends BasePresenter<WordView> {
    public SoundRecorder recorder;
    public CountdownTimer countDownTimer;
    /**
     * Disk cache of up to 1 GiB (1024 × 1024 × 1024 bytes) and 200 files under the video cache
     * directory, reached through getProxyCache.
     */
    public HttpProxyCacheServer proxyCache;

    public ScorePresenter(Context context) {
        super(context);
        recorder = new SoundRecorder();
        // 3000 ms in total with a tick every 1000 ms, so onTick logs about three times before
        // onFinish stops the recording.
        countDownTimer = new CountdownTimer(3000, 1000);

        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context.getApplicationContext());
        builder.cacheDirectory(new File(AppPaths.VIDEO_CACHE_DIR));
        builder.maxCacheSize(1024L * 1024 * 1024);
        builder.maxCacheFilesCount(200);
        proxyCache = builder.build();
    }

    @Override
    public void onDestroy(){
        // Shuts the proxy down, then cancels the timer and drops it, so later startTimer and
        // cancelTimer calls do nothing because of their null checks.
        getProxyCache().shutdown();
        cancelTimer();
        countDownTimer = null;
        CacheUtils.deleteFolder(AppPaths.TEMP_FOLDER, false);
        if (isViewAttached()){
            getView().releaseResources();
        }
    }

    public void cancelTimer(){
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public HttpProxyCacheServer getProxyCache(){
        return proxyCache;
    }

    /**
     * Fetches the words for the view's video id. An attached view receives them as a WordModel
     * list when the body is non-empty, and errors and failures show their message.
     */
    public void loadWords(){
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", getView().getVideoId());

        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onError(String info, int code) {
                if (isViewAttached()) getView().showMessage(info);
            }

            @Override
            public void onSuccess(String result) {
                if (isViewAttached() && !StringUtil.isEmpty(result)){
                    List<WordModel> models = JSON.parseArray(result, WordModel.class);
                    getView().showWords(models);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) getView().showMessage(error);
            }
        }, ApiService.getInstance().getWords(params));
    }

    public void startRecording(){
        recorder.start();
    }

    public void startTimer(){
        if (countDownTimer != null) countDownTimer.start();
    }

    /**
     * The recorder is stopped first so that the upload reads the file only after recording has
     * ended.
     */
    public void finishRecording(){
        recorder.stop();

        uploadVoice();
    }

    /**
     * Builds a multipart request with a "file" part that carries the recording under its own file
     * name and a plain-text "id" part that holds the view's current word id.
     */
    public void uploadVoice() {
        LogUtil.e("fileUrl:", recorder.getFilePath());

        File file = new File(recorder.getFilePath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Map<String, RequestBody> map = new HashMap<>();
        LogUtil.e("voiceId:" + getView().getCurrentWordId());
        map.put("id", RequestBody.create(MediaType.parse("text/plain"), getView().getCurrentWordId()));

        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onError(String info, int code) {
                if (isViewAttached()) getView().showMessage(info);
            }

            @Override
            public void onSuccess(String result) {
                if (isViewAttached() && !StringUtil.isEmpty(result)){
                    // The response is a JSON object whose integer "score" field is passed to the
                    // view.
                    JSONObject object = JSON.parseObject(result);
                    int score = object.getInteger("score");
                    getView().showScore(score);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) getView().showMessage(error);
            }
        }, ApiService.getInstance().uploadVoice(part, map));
    }

    /**
     * Timer tied to this presenter: each tick only logs the remaining milliseconds, and finishing
     * asks the view to stop recording.
     */
    public class CountdownTimer extends CountDownTimer {
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getView().stopRecording();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.e("time:", millisUntilFinished);
        }
    }
}
