/*
 * Loads album categories and their movie pages from the HTTP API and hands them to a TheatreView.
 * loadAlbums fetches the album list once, sorts it, gives each album a background colour and
 * selects the first. loadMovies then fetches one page of an album, stamps each movie with that
 * album's colour and moves the album's own page cursor forward until it is exhausted. Every
 * callback checks isViewAttached before touching the view, so responses that arrive after detach
 * are dropped.
 */
package app.lanmevan.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.ui.lanmevan.model.MovieItemModel;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.utils.Utils;

import core.shark.app.mvp.BasePresenter;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;

import app.ui.theatre.view.TheatreView;

import java.util.Collections;
import java.util.List;

public class AlbumListPresenter extends BasePresenter<TheatreView> {
    /**
     * Background colours handed out in turn to albums by loadAlbums.
     */
    public static final String[] BG_COLORS = {"#2a9cff", "#ed7b7b", "#e6be01", "#947fff", "#ffa430"};

    public AlbumListPresenter(Context context) {
        super(context);
    }

    public static String[] getBgColors() {
        return BG_COLORS;
    }

    @Override
    public void onDestroy() {
        // On teardown, the view is told to show loading and release its resources, but only while
        // it is still attached.
        if (isViewAttached()) {
            getView().showLoading();
            getView().releaseResources();
        }
    }

    public void loadAlbums() {
        // Requests page 1 with up to 100 albums in one call; the album list is not paged further.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", 0);
        params.put("pageIndex", 1);
        params.put("pageSize", 100);
        params.put("tag", "IOS");
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isViewAttached() || StringUtil.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                String dataString = jsonObject.getString("data");
                List<AlbumModel> data = JSON.parseArray(dataString, AlbumModel.class);
                // Ascending by order value; albums with equal order keep their server order,
                // because Collections.sort is stable.
                Collections.sort(data,((o1, o2) -> Integer.compare(o1.getOrder(), o2.getOrder())));
                int size = data.size();
                int colorSize = getBgColors().length;
                // Cycles through the five colours. The first five albums get indexes 0 to 4. The
                // sixth hits the else branch, gets colour 0 and resets the counter to 0, and the
                // increment then makes it 1, so the seventh gets colour 1 and the sequence
                // continues.
                int selectColorIndex = 0;
                for (int i = 0; i < size; i++) {
                    AlbumModel albumModel = data.get(i);
                    if (selectColorIndex < colorSize) {
                        albumModel.setBgResource(getBgColors()[selectColorIndex]);
                    } else {
                        albumModel.setBgResource(getBgColors()[0]);
                        selectColorIndex = 0;
                    }
                    selectColorIndex++;
                }
                // The first album after sorting starts out selected.
                if (!Utils.isCollectionEmpty(data)) {
                    data.get(0).setSelect(true);
                }
                getView().showAlbums(data);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }
        }, ApiService.getInstance().getAlbumList(params));
    }

    /**
     * Fetches the album's current page using the paging state kept on the album itself, so
     * repeated calls walk through pages 1, 2, 3 and on.
     */
    public void loadMovies(AlbumModel album) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", album.getId());
        params.put("pageSize", album.getPageSize());
        params.put("pageIndex", album.getPageNum());
        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isViewAttached()|| StringUtil.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                String dataString = jsonObject.getString("data");
                // The total is stored even when page 1 then turns out to be empty.
                int total = jsonObject.getInteger("total");
                album.setTotal(total);
                // An empty first page ends here: the view is not called and pageNum stays at 1.
                if (album.getPageNum() == 1&&StringUtil.isEmpty(dataString)) {
                    LogUtil.e(album.getName(), "暂无数据...");
                    return;
                }
                // Position of this album in the view's list, passed with the page so the view can
                // tell which album it belongs to.
                int albumIndex = indexOfAlbum(album.getId());
                LogUtil.e("分类索引位置",albumIndex);
                List<MovieItemModel> data = JSON.parseArray(dataString, MovieItemModel.class);
                int size = data.size();
                // Each movie takes its album's background colour.
                for (int i = 0; i < size; i++) {
                    MovieItemModel itemModel = data.get(i);
                    itemModel.setBgResource(album.getBgResource());
                }
                getView().showMovies(data,albumIndex);
                // Loading stops once the album holds at least total items. Otherwise the page
                // number moves on for the next call.
                if (album.getData().size()>=album.getTotal()){
                    album.setLoadEnd(true);
                }else {
                    album.setPageNum(album.getPageNum()+1);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onFailure(String message) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }
        }, ApiService.getInstance().getMovieList(params));
    }

    /**
     * Linear search by id over the view's albums, which needs an attached view; with no match it
     * returns 0, the first album.
     */
    public int indexOfAlbum(String id) {
        List<AlbumModel> albums = getView().getAlbums();
        for (int i = 0;i<albums.size();i++){
            if (albums.get(i).getId().equals(id)){
                return i;
            }
        }
        return 0;
    }
}
