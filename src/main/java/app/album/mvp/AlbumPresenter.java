/*
 * Fetches albums and their tracks from ApiService through HttpClient, keeps only the "data" array
 * of each JSON reply, parses it with fastjson and hands the list to the attached MusicView. Every
 * network and animation callback checks isViewAttached first, so a reply or animation end that
 * arrives after the view has gone is dropped. The constructor builds an HttpProxyCacheServer that
 * is exposed through getProxyCache and shut down in onDestroy. downloadLyric writes a file under
 * the download directory on a background thread and reports the result on the main thread.
 */
package app.album.mvp;

import android.content.Context;
import android.util.ArrayMap;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.ui.drasatix.model.MusicItemModel;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.utils.Utils;

import app.drasatix.view.MusicView;
import core.shark.app.mvp.BasePresenter;
import app.client.core.config.AppPaths;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;
import app.util.AppUtils;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter for MusicView. It loads albums and tracks, slides the lyric view, and downloads
 * lyrics. It owns proxyCache.
 */
public class AlbumPresenter extends BasePresenter<MusicView> {
    /**
     * Built once per presenter in the constructor and shut down in onDestroy, so it must not be
     * used after teardown.
     */
    public HttpProxyCacheServer proxyCache;
    /**
     * Ends in the platform separator so a bare file name can be appended, for example "a.lrc"
     * becomes DOWNLOAD_DIR + "/" + "a.lrc" on Android.
     */
    public static final String cacheDirectory = AppPaths.DOWNLOAD_DIR + File.separator;

    public AlbumPresenter(Context context) {
        super(context);
        // The builder gets the application context, which outlives any single screen, rather than
        // the context passed in.
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context.getApplicationContext());
        builder.cacheDirectory(new File(AppPaths.CACHE_DIR)); //设置缓存文件夹
        // The L suffix keeps the product a long.
        // 1024L*1024*1024 = 1,073,741,824.
        builder.maxCacheSize(1024L * 1024 * 1024);//缓存大小 1G
        // Besides the 1 GB byte limit, the cache is also capped at 200 files, whichever is reached
        // first.
        builder.maxCacheFilesCount(200); //设置缓存文件数量
        proxyCache = builder.build();
    }

    public void slideOut() {
        // Moves from x 0 to minus the lyric view's own width, for example from 0 to -300 for a 300
        // px wide view, over the 500 ms set below. getView() is called without an attachment check
        // here, so call this only while the view is attached.
        Animation outAnimation = new TranslateAnimation(0, -getView().getLrcView().getWidth(), 0, 0);
        outAnimation.setRepeatMode(Animation.REVERSE);
        outAnimation.setDuration(500);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Listener callbacks run later, after the animation has begun, so attachment is
                // checked again inside each one.
                if (isViewAttached())
                    getView().hideLoading();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isViewAttached())
                    getView().showEmpty();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().getLrcView().startAnimation(outAnimation);
    }

    public void slideIn() {
        // Mirror of slideOut: slides from -width back to 0. Lyrics are shown at the start and
        // content shows at the end.
        Animation inAnimation = new TranslateAnimation(-getView().getLrcView().getWidth(), 0, 0, 0);
        inAnimation.setRepeatMode(Animation.REVERSE);
        inAnimation.setDuration(500);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isViewAttached())
                    getView().showLyrics();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isViewAttached())
                    getView().showContent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().getLrcView().startAnimation(inAnimation);

    }

    /**
     * Requests page 0 with up to 100 tracks for album id. position is not sent but is carried
     * through to showMusicItems, so the reply can be matched back to the caller's position.
     */
    public void loadMusicList(String id, final int position) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("id", id);
        map.put("pageIndex", 0);
        map.put("pageSize", 100);
        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onError(String message, int code) {
                if (isViewAttached())
                    getView().showError(message);
            }

            @Override
            public void onSuccess(String json) {
                if (isViewAttached()) {
                    if (!StringUtil.isEmpty(json)) {
                        // An empty or null reply skips this block entirely, so the view gets
                        // neither items nor an error.
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        String dataStr = jsonObject.getString("data");
                        List<MusicItemModel> dataSet = JSON.parseArray(dataStr, MusicItemModel.class);
                        getView().showMusicItems(dataSet, position);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        }, ApiService.getInstance().getMusicList(map));
    }

    @Override
    public void onDestroy() {
        // Shuts proxyCache (this screen's own, not the app-wide video cache) down at teardown, then
        // lets the view release the service and EventBus.
        getProxyCache().shutdown();
        // The cache shutdown above runs even with no view attached. showLoading and
        // releaseResources are each guarded by their own attachment check.
        if(isViewAttached())
            getView().showLoading();
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }

    /**
     * Requests albums of type 1, page 0, up to 100 entries.
     */
    public void loadAlbums() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("type", 1);
        map.put("pageIndex", 0);
        map.put("pageSize", 100);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onError(String message, int code) {
                if (!isViewAttached())
                    return;
                getView().showError(message);
            }

            @Override
            public void onSuccess(String json) {
                if (isViewAttached()) {
                    if (!StringUtil.isEmpty(json)) {
                        JSONObject obj = JSONObject.parseObject(json);
                        String dataStr = obj.getString("data");
                        List<AlbumModel> data = JSON.parseArray(dataStr, AlbumModel.class);
                        // A non-empty list always reaches the view with index 0 selected. An empty
                        // or null list is passed on unchanged.
                        if (!Utils.isCollectionEmpty(data)) {
                            data.get(0).setSelect(true);
                        }
                        getView().showAlbums(data);
                    }
                }
            }


            @Override
            public void onFailure(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        }, ApiService.getInstance().getAlbumList(map));
    }

    public HttpProxyCacheServer getProxyCache(){
        return proxyCache;
    }
    /**
     * Clears the play flag on every track of every album except the one at position. For example,
     * with four albums and position 2, all tracks in albums 0, 1 and 3 get setPlay(false) and
     * album 2 is left alone. A position outside the list clears every album.
     */
    public void clearOtherPlaying(int position) {
        if (isViewAttached()) {
            if (!Utils.isCollectionEmpty(getView().getAlbums())) {
                List<AlbumModel> models = getView().getAlbums();
                int size = models.size();
                for (int i = 0; i < size; i++) {
                    if (i != position) {
                        if (!Utils.isCollectionEmpty(models.get(i).getData())) {
                            // getData is generic, so the element type is given explicitly as
                            // MusicItemModel.
                            for (MusicItemModel item : models.get(i).<MusicItemModel>getData()
                            ) {
                                item.setPlay(false);
                            }
                        }
                    }
                }
            }
        }

    }
    public void downloadLyric(String lyricUrl, String fileName){
        File downloadDir = new File(AppPaths.DOWNLOAD_DIR);
        // mkdirs also creates any missing parent folders. Its result is not checked.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // Same folder as the one created above, since cacheDirectory is DOWNLOAD_DIR plus a
        // separator.
        final String filePath=cacheDirectory+fileName;

        // The subscription is added to getDisposables() so the base presenter tracks it. The map
        // step saves the body to filePath and emits the saved file's path, and results and errors
        // are observed on the main thread.
        getDisposables().add(ApiService.getInstance().downloadFile(lyricUrl)
                .map(responseBody -> AppUtils.saveResponseToFile(filePath,responseBody).getPath())
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path->{
                    // The log shows the path emitted by map, while the view receives the locally
                    // built filePath.
                    LogUtil.e("down success:"+path);
                    if (isViewAttached())
                        getView().onDownloadSuccess(filePath);
                },thr->{
                    // A failed download or a failed save both reach an attached view as an error
                    // message.
                    LogUtil.e("down failure:"+thr.getLocalizedMessage());
                    if (isViewAttached())
                        getView().showError(thr.getLocalizedMessage());
                }));
    }
}
