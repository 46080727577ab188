/*
 * Drives the sing screen. It asks the server for the song whose id the view supplies and hands the
 * parsed model to the view. It also fetches that song's ASS subtitle file and turns its lines into
 * timed lyrics for the view. Subtitle files are kept on disk under the subtitle folder and named
 * by video id, so a later visit parses the local copy instead of downloading it again. A
 * SoundRecorder captures the user's singing through the start, pause, resume and stop methods, and
 * getSongPath exposes the file it writes.
 */
package app.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.library.model.SingVideoModel;
import com.zalnevel.ppshark.widget.ass.SubtitleInfo;
import com.zalnevel.ppshark.widget.ass.SubtitleLineInfo;
import com.zalnevel.ppshark.widget.ass.SubtitleReader;
import com.zalnevel.ppshark.widget.ass.formats.ass.AssSubtitleFileReader;
import com.zalnevel.ppshark.widget.music.Lrc;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

import app.client.core.config.AppPaths;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;
import core.shark.app.mvp.BasePresenter;
import app.learn.view.SingView;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.SoundRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LyricPresenter extends BasePresenter<SingView> {
    /**
     * Prefix for cached subtitle files; loadSubtitles appends the id and ".ass" to it.
     */
    public static final String SUBTITLE_DIR = AppPaths.SUBTITLE_FOLDER + File.separator;

    /**
     * Owns the recording; every recording method and getSongPath delegate to this one instance.
     */
    public SoundRecorder recorder;
    /**
     * Holds the SubtitleInfo from the most recent successful parseSubtitles call, replaced on each
     * parse.
     */
    public SubtitleReader subtitleReader;
    /**
     * Fifteen drawable ids, added in order by the constructor and handed to the view through
     * getRecordIcons.
     */
    public List<Integer> recordIcons;

    public LyricPresenter(Context context) {
        super(context);
        recorder = new SoundRecorder();
        subtitleReader = new SubtitleReader();

        recordIcons = new ArrayList<>();
        recordIcons.add(R.drawable.record1);
        recordIcons.add(R.drawable.record2);
        recordIcons.add(R.drawable.record3);
        recordIcons.add(R.drawable.record4);
        recordIcons.add(R.drawable.record5);
        recordIcons.add(R.drawable.record6);
        recordIcons.add(R.drawable.record7);
        recordIcons.add(R.drawable.record8);
        recordIcons.add(R.drawable.record9);
        recordIcons.add(R.drawable.record10);
        recordIcons.add(R.drawable.record12);
        recordIcons.add(R.drawable.record13);
        recordIcons.add(R.drawable.record14);
        recordIcons.add(R.drawable.record15);
        recordIcons.add(R.drawable.record16);
    }

    @Override
    public void onDestroy(){
        recordIcons.clear();
        // After onDestroy, getRecordIcons returns null.
        recordIcons = null;
        // Temporary files are removed on every destroy, whether or not the view is still attached.
        CacheUtils.deleteFolder(AppPaths.TEMP_FOLDER, false);
        if (isViewAttached()){
            getView().releaseResources();
        }
    }

    public List<Integer> getRecordIcons(){
        return recordIcons;
    }

    public String getSongPath(){
        return recorder.getFilePath();
    }

    public void startRecording(){
        recorder.start();
    }

    /**
     * Requests the song for the view's video id behind a loading indicator. The error and failure
     * callbacks both surface their text through showMessage, and a success with a non-empty body
     * is parsed into a SingVideoModel.
     */
    public void loadSongInfo(){
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", getView().getVideoId());

        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onError(String info, int code) {
                if (isViewAttached()) getView().showMessage(info);
            }

            @Override
            public void onSuccess(String result) {
                // Nothing happens if the view detached while the request ran or the body is empty.
                if (isViewAttached() && !StringUtil.isEmpty(result)){
                    SingVideoModel model = JSON.parseObject(result, SingVideoModel.class);

                    // The view's video id names the cached subtitle file, so each song's subtitles
                    // are downloaded once.
                    loadSubtitles(model.getSubtitlesUrl(), getView().getVideoId());
                    getView().showSingVideo(model);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) getView().showMessage(error);
            }
        }, ApiService.getInstance().getSingVideo(params));
    }

    public void pauseRecording(){
        recorder.pause();
    }

    public void resumeRecording(){
        recorder.resume();
    }

    public void stopRecording(){
        recorder.stop();
    }

    /**
     * Makes sure the subtitle folder exists, then either parses the cached file at once on the
     * calling thread or downloads it first. For id "42" the file is SUBTITLE_DIR followed by
     * "42.ass".
     */
    public void loadSubtitles(String url, String id) {
        File dir = new File(AppPaths.SUBTITLE_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String saveFile = new StringBuilder(SUBTITLE_DIR).append(id).append(".ass").toString();
        if (AppUtils.fileExists(saveFile)) {
            if (isViewAttached()) parseSubtitles(saveFile);
        } else {
            // On the download path, map writes the response body to saveFile off the main thread.
            // The saved path is then delivered on the main thread to parseSubtitles, and the
            // subscription is added to the presenter's disposables.
            getDisposables().add(ApiService.getInstance().downloadFile(url)
                    .map(body -> AppUtils.saveResponseToFile(saveFile, body).getPath())
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> {
                        LogUtil.e("down success:" + path);
                        if (isViewAttached()){
                            parseSubtitles(path);
                        }
                    }, error -> {
                        // A failed download or save logs the cause and shows an error message to
                        // an attached view.
                        LogUtil.e("down failure:" + error.getLocalizedMessage());
                        if (isViewAttached()){
                            getView().showMessage("视频字幕文件下载失败！");
                        }
                    }));
        }
    }

    /**
     * Reads the ASS file at path and keeps the result in subtitleReader. It then turns each
     * subtitle line into an Lrc with that line's start time and text, in file order. Any exception
     * while reading or converting is logged and reported to an attached view instead of being
     * thrown.
     */
    public final void parseSubtitles(String path) {
        try {
            AssSubtitleFileReader subtitleFileReader = new AssSubtitleFileReader();
            SubtitleInfo subtitleInfo = subtitleFileReader.readInputStream(new FileInputStream(new File(path)));
            subtitleReader.setSubtitleInfo(subtitleInfo);

            List<SubtitleLineInfo> lineInfos = subtitleInfo.getSubtitleLineInfos();
            List<Lrc> lyrics = new ArrayList<>();
            for (SubtitleLineInfo info : lineInfos){
                Lrc lrc = new Lrc();
                lrc.setTime(info.getStartTime());
                lrc.setText(info.getSubtitleText());
                lyrics.add(lrc);
            }

            getView().showLyrics(lyrics);
        } catch (Exception e) {
            e.printStackTrace();
            if (isViewAttached()){
                getView().showMessage("解析字幕文件失败！");
            }
        }
    }
}
