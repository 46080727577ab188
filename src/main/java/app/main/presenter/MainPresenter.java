/*
 * The presenter for the main screen builds the fixed home list and loads the current user from the
 * server into the attached MainView. Creating it makes sure the cache directory exists.
 * loadUserInfo saves the raw response through UserManager before showing the parsed user. It does
 * nothing when the view is detached, the response is empty or the request fails.
 */
package app.main.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.main.model.ListItem;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.melbenia.apputil.utils.StringUtil;

import core.shark.app.mvp.BasePresenter;
import app.client.core.config.AppPaths;
import com.zalnevel.ppshark.manager.UserManager;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;
import app.main.view.MainView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(Context context) {
        super(context);
        createCacheDir();
    }

    @Override
    public void onDestroy() {
        // releaseResources is only called while a view is still attached.
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }

    /**
     * 创建文件目录
     */
    public void createCacheDir() {
        // mkdirs also creates any missing parent directories; if the directory already exists,
        // nothing is done.
        File rootDir = new File(AppPaths.DIR_PATH);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
    }

    /**
     * Returns three sections in fixed order. Each pairs a title with ten drawable ids, a bottom
     * icon and a type number of 1, 2 or 3.
     */
    public List<ListItem> buildHomeItems() {
        List<ListItem> itemList = new ArrayList<>();

        List<Integer> theaterImages = new ArrayList<>();
        theaterImages.add(R.drawable.juchang01);
        theaterImages.add(R.drawable.juchang02);
        theaterImages.add(R.drawable.juchang03);
        theaterImages.add(R.drawable.juchang04);
        theaterImages.add(R.drawable.juchang05);
        theaterImages.add(R.drawable.juchang06);
        theaterImages.add(R.drawable.juchang07);
        theaterImages.add(R.drawable.juchang08);
        theaterImages.add(R.drawable.juchang09);
        theaterImages.add(R.drawable.juchang10);

        List<Integer> musicImages = new ArrayList<>();
        musicImages.add(R.drawable.music01);
        musicImages.add(R.drawable.music02);
        musicImages.add(R.drawable.music03);
        musicImages.add(R.drawable.music04);
        musicImages.add(R.drawable.music05);
        musicImages.add(R.drawable.music06);
        musicImages.add(R.drawable.music07);
        musicImages.add(R.drawable.music08);
        musicImages.add(R.drawable.music09);
        musicImages.add(R.drawable.music10);

        List<Integer> wordImages = new ArrayList<>();
        wordImages.add(R.drawable.renzhi01);
        wordImages.add(R.drawable.renzhi02);
        wordImages.add(R.drawable.renzhi03);
        wordImages.add(R.drawable.renzhi04);
        wordImages.add(R.drawable.renzhi05);
        wordImages.add(R.drawable.renzhi06);
        wordImages.add(R.drawable.renzhi07);
        wordImages.add(R.drawable.renzhi08);
        wordImages.add(R.drawable.renzhi09);
        wordImages.add(R.drawable.renzhi10);

        itemList.add(new ListItem("小剧场", theaterImages, R.drawable.theater_bottom_icon, 1));
        itemList.add(new ListItem("音乐盒", musicImages, R.drawable.music_bottom_icon, 2));
        itemList.add(new ListItem("趣味学", wordImages, R.drawable.word_bottom_icon, 3));
        return itemList;
    }

    public void loadUserInfo() {
        // ApiService builds the request with an empty parameter map, and HttpClient runs it and
        // reports back through this callback.
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onStart(String taskId) {

            }

            @Override
            public void onSuccess(String result) {
                // The attachment check keeps a detached view from being called, and an empty body
                // is skipped before parsing.
                if (isViewAttached() && !StringUtil.isEmpty(result)) {
                    UserModel userModel = JSON.parseObject(result, UserModel.class);
                    // The unparsed JSON string is what gets saved, so UserManager receives the
                    // same text that was just parsed.
                    UserManager.getInstance(getContext()).saveUser(result);
                    getView().showUserInfo(userModel);
                }
            }

            @Override
            public void onError(String message, int code) {

            }
        }, ApiService.getInstance().getUserInfo(new ArrayMap<>()));

    }
}
