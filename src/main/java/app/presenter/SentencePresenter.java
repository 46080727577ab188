/*
 * Loads a video's sentences for a SentenceLearnView in normal or slow mode, and fetches one
 * two-part sentence text from a URL. loadSentences serves the list from that mode's soft-reference
 * cache when it is still there, and otherwise calls fetchSentences, whose result fills the cache
 * of the mode it requested. An HttpProxyCacheServer built in the constructor proxies media through
 * a disk cache and is exposed through getProxyServer. detachView empties and drops both caches,
 * and onDestroy shuts the proxy down.
 */
package app.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zalnevel.ppshark.ui.library.model.SentenceLearnModel;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

import app.learn.view.SentenceLearnView;

import core.shark.app.mvp.BasePresenter;
import app.client.core.config.AppPaths;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * Sentence lists are cached per mode in soft references, normalSpeedSentences at normal speed
 * and slowSentences when slow; a reclaimed list is fetched again.
 */
public class SentencePresenter extends BasePresenter<SentenceLearnView> {
    public SoftReference<List<SentenceLearnModel>> normalSpeedSentences;
    public SoftReference<List<SentenceLearnModel>> slowSentences;

    /***代理缓存服务器*/
    public HttpProxyCacheServer proxyServer;

    public SentencePresenter(Context context) {
        super(context);

        // The proxy is built with the application context rather than the given one. Both limits
        // apply to the cache: 1024 * 1024 * 1024 = 1,073,741,824 bytes, and 200 files.
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context.getApplicationContext());
        builder.cacheDirectory(new File(AppPaths.VIDEO_CACHE_DIR))
                .maxCacheSize(1024 * 1024 * 1024)
                .maxCacheFilesCount(200);
        proxyServer = builder.build();
    }


    @Override
    public void onDestroy() {
        // The proxy is shut down, and the view released, only while a view is attached.
        if (isViewAttached()) {
            getProxyServer().shutdown();
            getView().releaseResources();
        }
    }

    public HttpProxyCacheServer getProxyServer() {
        return proxyServer;
    }

    public void loadSentences() {
        if (getView().isNormalSpeed()) {
            // The garbage collector may clear a soft reference under memory pressure; get() then
            // returns null, and the list is fetched again.
            if (normalSpeedSentences != null && normalSpeedSentences.get() != null) {
                getView().showSentences(normalSpeedSentences.get());
            } else {
                fetchSentences();
            }
        } else {
            if (slowSentences != null && slowSentences.get() != null) {
                getView().showSentences(slowSentences.get());
            } else {
                fetchSentences();
            }
        }
    }

    public final void fetchSentences() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // The callback captures the map and reads type back from it on success, so the cache
        // choice follows the mode at call time.
        arrayMap.put("id", getView().getVideoId());
        // type is 0 at normal speed and 1 when slow, matching the cache that the result fills.
        arrayMap.put("type", getView().isNormalSpeed() ? 0 : 1);

        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onError(String message, int errorCode) {
                if (isViewAttached()) {
                    getView().showMessage(message);
                }
            }


            @Override
            public void onSuccess(String response) {
                if (isViewAttached() && !StringUtil.isEmpty(response)) {
                    // The list stored in the cache is the same object passed to showSentences, so
                    // detachView's clear() also empties that list.
                    List<SentenceLearnModel> models = JSON.parseArray(response, SentenceLearnModel.class);
                    // The cache is chosen by the type sent, so a mode change while the request
                    // runs does not file the list under the other mode.
                    if (arrayMap.get("type").equals(1)) {
                        slowSentences = new SoftReference<>(models);
                    } else {
                        normalSpeedSentences = new SoftReference<>(models);
                    }

                    //显示句子数据
                    getView().showSentences(models);
                }
            }


            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showMessage(message);
                }
            }
        }, ApiService.getInstance().getSentences(arrayMap));
    }

    /**
     * Downloads the text at url on the io scheduler and delivers it on the main thread. The body
     * is expected to hold two parts joined by the literal marker {zty}.
     */
    public void loadRemoteSentence(String url) {
        Observable.<String>create(emitter -> {
            try {
                String content = "";
                URL theURL = new URL(url);
                try (InputStream stream = theURL.openStream()) {
                    ByteArrayOutputStream results = new ByteArrayOutputStream();
                    // Reads in 4096-byte chunks until read returns -1 and collects every byte
                    // before decoding. A multi-byte UTF-8 character split across two chunks is
                    // therefore still decoded intact.
                    byte[] bufRef = new byte[4096];
                    int res;
                    while ((res = stream.read(bufRef)) != -1) {
                        results.write(bufRef, 0, res);
                    }
                    results.flush();
                    content = results.toString("UTF-8");
                }
                if (content != null) {
                    LogUtil.e("得到的字符串是:" + content);
                    emitter.onNext(content);
                }
            } catch (Exception e) {
                //如果失败就发送空字符串
                emitter.onNext("");
            } finally {
                // Because onComplete sits in finally, a failure reaches the observer as an empty
                // string followed by completion, never through onError.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered in the presenter's shared container, so
                        // it can be disposed together with the other subscriptions held there.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        if (!StringUtil.isEmpty(s)) {
                            LogUtil.e("result:" + s);
                            // split takes a regex, hence the escaped braces. "A{zty}B" gives two
                            // parts, which go to showSentenceText; text without the marker gives
                            // one part, and text with two markers gives three, so both show the
                            // parse error.
                            String[] texts = s.split("\\{zty\\}");
                            if (texts.length == 2) {
                                getView().showSentenceText(texts[0], texts[1]);
                            } else {
                                getView().showMessage("解析中英语句错误！");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * After the base detach, both caches are cleared and set to null, so the first loadSentences
     * after reattaching always fetches again.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (normalSpeedSentences != null && normalSpeedSentences.get() != null) {
            normalSpeedSentences.get().clear();
            normalSpeedSentences = null;
        }
        if (slowSentences != null && slowSentences.get() != null) {
            slowSentences.get().clear();
            slowSentences = null;
        }
    }
}
