package app.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.ui.library.model.WordModel;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

import d.c.a.f_2;
import app.main.core.config.AppPaths;
import app.main.core.http.ApiService;
import app.main.core.http.HttpClient;
import app.main.core.http.callback.HttpCallback;
import app.main.core.mvp.BasePresenter;
import app.learn.view.WordView;
import app.util.CacheUtils;
import app.util.SoundRecorder;

import f.b0;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads words, records the user's voice, uploads it and shows the returned score. It also owns a
 * countdown timer and a video proxy cache.
 */
public class ScorePresenter extends BasePresenter<WordView> {
    public SoundRecorder recorder;
    public CountdownTimer countDownTimer;
    public f_2 proxyCache;

    public ScorePresenter(Context context) {
        super(context);
        recorder = new SoundRecorder();
        // 3000 ms in total with a tick every 1000 ms, so onTick logs about three times before
        // onFinish resets the view.
        countDownTimer = new CountdownTimer(3000, 1000);

        f_2.b_2 builder = new f_2.b_2(context.getApplicationContext());
        builder.a(new File(AppPaths.VIDEO_CACHE_FOLDER));
        // The 1024L keeps the product a long: 1,073,741,824.
        builder.a(1024L * 1024 * 1024);
        builder.a(200);
        proxyCache = builder.a();
    }

    @Override
    public void destroy(){
        // Called without a null check. The constructor always sets proxyCache.
        getProxyCache().c();
        cancelTimer();
        // Once this is null, startTimer and cancelTimer do nothing.
        countDownTimer = null;
        CacheUtils.deleteFiles(AppPaths.TEMP_FOLDER, false);
        if (isViewAttached()){
            getView().release();
        }
    }

    public void cancelTimer(){
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public f_2 getProxyCache(){
        return proxyCache;
    }

    public void loadWords(){
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", getView().getWordText());

        HttpClient.getInstance().request(getContext(), "", new HttpCallback() {
            @Override
            public void onFail(String info, int id) {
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
            public void onError(String error) {
                if (isViewAttached()) getView().showMessage(error);
            }
        }, ApiService.getInstance().getWords(params));
    }

    public void stopRecording(){
        recorder.start();
    }

    public void startTimer(){
        if (countDownTimer != null) countDownTimer.start();
    }

    public void finishRecording(){
        // Recording is stopped before the file at getFilePath is uploaded.
        recorder.stop();

        uploadVoice();
    }

    public void uploadVoice() {
        LogUtil.e("fileUrl:", recorder.getFilePath());

        File file = new File(recorder.getFilePath());
        // The recording goes as a multipart part named "file", and the current word goes as a
        // plain-text "id" field.
        b0 requestFile = b0.create(f.w.b("multipart/form-data"), file);
        f.x.b_2 part = f.x.b_2.a("file", file.getName(), requestFile);

        Map<String, b0> map = new HashMap<>();
        LogUtil.e("voiceId:" + getView().getCurrentWord());
        map.put("id", b0.create(f.w.b("text/plain"), getView().getCurrentWord()));

        HttpClient.getInstance().request(getContext(), "", new HttpCallback() {
            @Override
            public void onFail(String info, int id) {
                if (isViewAttached()) getView().showMessage(info);
            }

            @Override
            public void onSuccess(String result) {
                if (isViewAttached() && !StringUtil.isEmpty(result)){
                    JSONObject object = JSON.parseObject(result);
                    // If the response has no "score", getInteger returns null and unboxing it into
                    // an int throws.
                    int score = object.getInteger("score");
                    getView().showWordAt(score);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()) getView().showMessage(error);
            }
        }, ApiService.getInstance().uploadVoice(part, map));
    }

    public class CountdownTimer extends CountDownTimer {
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once the 3 s have passed, unless cancelTimer was called first.
            getView().reset();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.e("time:", millisUntilFinished);
        }
    }
}
