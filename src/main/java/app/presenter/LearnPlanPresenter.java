/*
 * Requests a video's study plan for a VideoPlanView and flattens it into one list for display.
 * loadVideoPlan reads the video and course ids from the view and sends them through HttpClient
 * with a loading indicator. On success it parses a VideoPlanModel and passes both the list and the
 * model to the view; errors and failures are shown as messages only while the view is still
 * attached.
 */
package app.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.ui.library.model.VideoPlanModel;
import com.melbenia.apputil.utils.StringUtil;

import app.learn.view.VideoPlanView;

import core.shark.app.mvp.BasePresenter;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class LearnPlanPresenter extends BasePresenter<VideoPlanView> {
    public LearnPlanPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }


    /**
     * Fetches the video plan; the view's video id is sent as vId and its course id as courseId.
     */
    public void loadVideoPlan() {
        //请求视频计划列表
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("vId", getView().getVideoId());
        arrayMap.put("courseId", getView().getCourseId());
        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onError(String message, int errorCode) {
                if (isViewAttached()) {
                    getView().showMessage(message);
                }
            }


            @Override
            public void onSuccess(String response) {
                // An empty response is dropped, and then no view method is called at all.
                if (isViewAttached() && !StringUtil.isEmpty(response)) {
                    VideoPlanModel model = JSON.parseObject(response, VideoPlanModel.class);

                    // The list starts with the base video info, followed by every function entry,
                    // so index 0 is always the header item. For example, three functions give a
                    // list of four items.
                    List<Object> objectList = new ArrayList<>();
                    objectList.add(model.getVideoBaseInfo());
                    objectList.addAll(model.getFunctionInfo().getList());

                    //课程名称与id
                    model.getVideoBaseInfo().setCourseName(model.getVideoInfo().getCourseName());
                    // The base info's id becomes the course id, not the video id. This runs after
                    // the object was added to the list, but the list holds the same object, so it
                    // sees the change.
                    model.getVideoBaseInfo().setId(model.getVideoInfo().getCourseId());

                    getView().showVideoPlans(objectList, model);
                }
            }


            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showMessage(message);
                }
            }
        }, ApiService.getInstance().getVideoPlan(arrayMap));
    }
}
