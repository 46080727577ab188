/*
 * Posts a course function request carrying the video, course and function ids. On a non-empty
 * reply it tells the attached view to show the same functionId that was sent, not a value read
 * from the reply. Errors and failures lead to no view call.
 */
package app.course.mvp;

import android.content.Context;
import android.util.ArrayMap;

import com.melbenia.apputil.utils.StringUtil;

import core.shark.app.mvp.BasePresenter;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;

/**
 * 作用:功能请求
 */
public class CourseFunctionPresenter<T extends CourseFunctionView> extends BasePresenter<T> {
    public CourseFunctionPresenter(Context context) {
        super(context);
    }

    /**
     * Left empty because this presenter holds no resources of its own. Replies that arrive late
     * are only guarded by isViewAttached.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 设置
     *
     * @param vId        视频id
     * @param courseId   课程id
     * @param functionId 功能id
     */
    public void requestFunction(String vId, String courseId, String functionId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("vId", vId);
        map.put("courseId", courseId);
        map.put("funcationId", functionId);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onError(String message, int code) {
                isViewAttached();
            }

            @Override
            public void onSuccess(String json) {
                if (!isViewAttached())
                    return;
                if (!StringUtil.isEmpty(json)) {
                    getView().showFunction(functionId);
                }
            }

            @Override
            public void onFailure(String message) {
                isViewAttached();
            }
        }, ApiService.getInstance().postCourseFunction(map));
    }
}
