/*
 * Loads one story's detail for a StoryPlayerView and reloads it when a ModifyEvent of type 107
 * arrives. The presenter registers on the default EventBus when it is built and unregisters in
 * onDestroy, so every instance must be destroyed to stop receiving events. loadVideoDetail sends
 * the story id, splits the response into the course, its video and the user info, and passes them
 * to showStory.
 */
package app.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.ui.library.model.LearnVideoModel;
import com.zalnevel.ppshark.ui.library.model.StoryModel;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.melbenia.apputil.utils.StringUtil;

import app.learn.view.StoryPlayerView;

import core.shark.app.mvp.BasePresenter;
import com.zalnevel.ppshark.manager.UserManager;
import app.client.core.event.ModifyEvent;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailPresenter extends BasePresenter<StoryPlayerView> {
    public VideoDetailPresenter(Context context) {
        super(context);
        // EventBus needs at least one @Subscribe method on a registered class; modifySubscriber is
        // that method.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering runs before the attached check, so the event subscription ends even when
        // no view is attached.
        EventBus.getDefault().unregister(this);
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }

    public void loadVideoDetail() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // The story id is sent as the id parameter.
        arrayMap.put("id", getView().getStoryId());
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
                    JSONObject object = JSON.parseObject(response);
                    String course = object.getString("course");
                    String courseVideo = object.getString("courseVideo");

                    String userInfo = object.getString("courseUserInfo");

                    //课程对象
                    StoryModel model = JSON.parseObject(course, StoryModel.class);

                    LearnVideoModel videoModel = JSON.parseObject(courseVideo, LearnVideoModel.class);

                    //userModel
                    JSONObject userObject = JSON.parseObject(userInfo);
                    // courseUserInfo must contain isVideoReadyCNT, because the Integer from
                    // getInteger is unboxed to an int here.
                    int readyCount = userObject.getInteger("isVideoReadyCNT");

                    getView().showStory(readyCount, model, videoModel);


                }
            }


            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showMessage(message);
                }
            }
        }, ApiService.getInstance().getVideoDetail(arrayMap));
    }


    public UserModel getCurrentUser() {
        return UserManager.getInstance(getContext()).getUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifySubscriber(ModifyEvent event) {
        // The subscriber runs on the main thread, and every event type other than 107 is ignored.
        if (event.getType() == 107) {
            //重新刷新课程详情
            loadVideoDetail();
        }
    }
}
