/*
 * Sends every ApiService call through one shared instance. requestWithLoading optionally shows a
 * loading popup, gives the callback a task id, reads the body on the io scheduler, then unwraps
 * the JSON envelope on the main thread and dismisses the popup.
 */
package app.client.core.http;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.okhttp.bean.HttpBeanResponse;
import com.zalnevel.ppshark.widget.popupwindow.LoadingView;

import java.util.concurrent.atomic.AtomicInteger;

import app.client.core.http.callback.HttpCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Runs ApiService calls on the io scheduler and hands the unwrapped reply to the callback on the
 * main thread: errorCode "0" gives onSuccess(value), another code onError(errorMsg, code), a failed
 * transport or an unreadable reply onFailure(message).
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();
    /**
     * Starts at 0, so the first task id is "1"; ids keep rising for the life of the process.
     */
    private final AtomicInteger taskIds = new AtomicInteger();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public void request(HttpCallback callback, Observable<ResponseBody> call) {
        requestWithLoading(null, null, callback, call);
    }

    /**
     * While the request runs, an Activity context shows the loading view with loadingText ("" shows
     * the spinner alone).
     */
    public void requestWithLoading(Context context, String loadingText, final HttpCallback callback,
                                   Observable<ResponseBody> call) {
        final LoadingView loadingView;
        // A finishing activity gets no popup, since showing a window on it could fail.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingView = new LoadingView(context);
            loadingView.setLoadContent(loadingText);
            loadingView.showPopupWindow();
        } else {
            loadingView = null;
        }
        // Runs on the caller's thread before subscribing, so onStart always comes before every
        // other callback.
        callback.onStart(String.valueOf(taskIds.incrementAndGet()));
        // ResponseBody.string() reads and closes the body on the io thread. If deliver throws
        // while parsing bad JSON, RxJava passes the exception to the error consumer, so the reply
        // ends in onFailure. doFinally dismisses the popup on the main thread after the callback
        // has run.
        call.subscribeOn(Schedulers.io())
                .map(ResponseBody::string)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (loadingView != null && loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                })
                .subscribe(body -> deliver(body, callback),
                        throwable -> callback.onFailure(String.valueOf(throwable.getMessage())));
    }

    private void deliver(String body, HttpCallback callback) {
        // fastjson returns null for an empty body, which is reported as a failure.
        HttpBeanResponse response = JSON.parseObject(body, HttpBeanResponse.class);
        if (response == null) {
            callback.onFailure("返回数据为空！");
        } else if ("0".equals(response.getErrorCode())) {
            callback.onSuccess(response.getValue() == null ? "" : response.getValue());
        } else {
            callback.onError(response.getErrorMsg(), parseCode(response.getErrorCode()));
        }
    }

    /**
     * A code that is null or not a number, such as "E12", becomes -1.
     */
    private static int parseCode(String errorCode) {
        try {
            return Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
