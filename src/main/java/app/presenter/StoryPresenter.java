/*
 * Loads the story list for a StoryListView with one request of page size 100 and no loading
 * indicator, then shows it. Errors and failures are shown only while the view is attached.
 */
package app.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.ui.library.model.StoryModel;
import com.melbenia.apputil.utils.StringUtil;

import app.learn.view.StoryListView;

import core.shark.app.mvp.BasePresenter;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;

import java.util.List;

public class StoryPresenter extends BasePresenter<StoryListView> {
    public StoryPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }

    public void loadStories() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // Only this single page is requested; no further pages are loaded.
        arrayMap.put("pageSize", 100);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onError(String message, int errorCode) {
                if (isViewAttached()) {
                    getView().showMessage(message);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (isViewAttached() && !StringUtil.isEmpty(response)) {
                    // The stories sit in the response's data field as a JSON array string, which
                    // is parsed a second time into StoryModel objects.
                    JSONObject object = JSON.parseObject(response);
                    String data = object.getString("data");
                    List<StoryModel> storyList = JSON.parseArray(data, StoryModel.class);
                    getView().showStories(storyList);
                }
            }

            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showMessage(message);
                }
            }
        }, ApiService.getInstance().getStoryList(arrayMap));
    }


}
