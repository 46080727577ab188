/*
 * Shows a screen with a looping background video, an album list on the right and a two-column
 * movie grid on the left, and keeps the two lists in step. The presenter loads albums first and
 * then pages of movies for each album. showAlbums and showMovies write these into the albums list,
 * which the movie adapter is also given. Tapping an album loads its next page or scrolls the grid
 * to that album's first movie. Scrolling the grid highlights the matching album and, once idle
 * near the end of what is loaded, asks for more movies; tapping a movie opens playback or a login
 * or membership dialog.
 */
package com.zalnevel.ppshark.ui.lanmevan.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.ui.lanmevan.adapter.TheatreAlbumAdapter;
import com.zalnevel.ppshark.ui.lanmevan.adapter.TheatreMovieAdapter;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.ui.lanmevan.model.MovieItemModel;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;
import com.zalnevel.ppshark.widget.CustomVideoView;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.Utils;

import app.lanmevan.dialog.LogoutDialogClick;
import app.lanmevan.presenter.AlbumListPresenter;
import app.ui.theatre.view.TheatreView;
import app.lanmevan.vip.VipDialog;
import com.zalnevel.ppshark.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TheatreEnglishActivity extends BaseActivity<TheatreView, AlbumListPresenter> implements TheatreView {
    @BindView(R.id.customVideoView)
    CustomVideoView customVideoView;
    @BindView(R.id.recyclerView_left)
    RecyclerView recyclerViewLeft;
    @BindView(R.id.recyclerView_right)
    RecyclerView recyclerViewRight;
    private GridLayoutManager gridLayoutManager;
    private VipDialog vipPopup;
    private Context context;
    private TheatreAlbumAdapter albumAdapter;
    private TheatreMovieAdapter movieAdapter;
    /**
     * Set when an album is tapped. The next scroll callback then skips re-highlighting once, and
     * showMovies scrolls to the loaded album while it is still set.
     */
    private boolean albumSelected = false;//当左边滑动的时候, 取消右边的选择状态
    /**
     * Stays true until the first page of movies arrives; onResume restarts the video only after
     * that.
     */
    private boolean firstLoad = true;
    private UserModel user;
    private List<AlbumModel> albums;
    private BaseDialog tipDialog;
    /**
     * A value of 2 is treated as a guest in the movie click handler.
     */
    private int memberType;
    /**
     * Flat grid position of an album's first movie, recomputed on every scrollToAlbum call.
     */
    private int targetOffset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_theatre_english;
    }

    @Override
    public AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this);
    }

    @Override
    public void initData() {
        this.albums = new ArrayList<>();
        // context is assigned in initViews, so initData depends on initViews having run first.
        vipPopup = new VipDialog(context);
        tipDialog = new BaseDialog(context);

        tipDialog.setTipMessage("游客模式无法购买会员，请注册或者登录购买");
        tipDialog.setLeftText("取消");
        tipDialog.setRightText("去登录");
        user = UserManager.getInstance(context).getUser();
        memberType = UserManager.getInstance(context).getUserType();

        albumAdapter = new TheatreAlbumAdapter(this, recyclerViewRight);
        recyclerViewRight.setAdapter(albumAdapter);

        // The adapter is given the same albums list, so movies later added in showMovies appear
        // after refreshMovies.
        movieAdapter = new TheatreMovieAdapter(this, user, albums);
        recyclerViewLeft.setAdapter(movieAdapter);

        vipPopup.setOnRenewListener(view -> navigateTo(PersonalActivity.class));

        // Deferred until after layout so getWidth returns the measured width rather than 0.
        recyclerViewLeft.post(() -> {
            int width = recyclerViewLeft.getWidth();
            movieAdapter.computeSpaceBetween(width);
        });

        albumAdapter.setOnClickItemListener((view, position) -> {
            AlbumModel album = albums.get(position);
            albumSelected = true;

            // An album that is not fully loaded fetches its next page instead; showMovies then
            // scrolls because albumSelected is still true.
            if (!album.isLoadEnd()) {
                // 滑动到没有加载过的第一个播放
                presenter.loadMovies(album);
            } else {
                // The index comes from the presenter and is bounds-checked before scrolling.
                int albumPosition = presenter.indexOfAlbum(album.getId());
                if (!Utils.isCollectionEmpty(albums) && albumPosition < albums.size()) {
                    scrollToAlbum(albumPosition);
                }
            }
        });

        movieAdapter.setItemClickListener((view, position) -> {
            MovieItemModel item = (MovieItemModel) movieAdapter.getMovies().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getId());
            bundle.putString("albumId", item.getAlbumId());

            // VIP item with a non-VIP user: guests (memberType 2) get the login prompt, others get
            // the membership popup. Every other case opens playback with the id and albumId
            // bundle.
            if (item.getIsVip() == 1) {// 会员
                if (user.getIsVip() == 0) {// 不是会员
                    if (memberType == 2) {//游客弹游客弹框
                        tipDialog.show();
                        // The listener is attached after show, and a new LogoutDialogClick is
                        // created on each tap.
                        tipDialog.setClickListener(new LogoutDialogClick(this));
                    } else {// 购买会员
                        if (!vipPopup.isShowing()) {
                            vipPopup.show();
                        }
                    }
                } else {// 是会员能观看
                    navigateToWithBundle(VideoPlayActivity.class, bundle);
                }
            } else {// 非会员 普通视频观看
                navigateToWithBundle(VideoPlayActivity.class, bundle);
            }
        });

        presenter.loadAlbums();
    }

    /**
     * 用来滚到包含有此电影分类的第一个电影位置
     */
    private void scrollToAlbum(int albumPosition) {
        // Example: albums holding 5, 0 and 3 movies. Scrolling to index 2 sums 5 + 0, giving grid
        // position 5. If the target album itself has no movies, nothing scrolls.
        targetOffset = 0;

        if (!Utils.isCollectionEmpty(albums.get(albumPosition).getData())) {

            for (int i = 0; i < albumPosition; i++) {
                List<MovieItemModel> data = albums.get(i).getData();
                if (!Utils.isCollectionEmpty(data)) {
                    targetOffset += data.size();
                }
            }

            // Offset 0 puts that movie at the top edge of the grid.
            gridLayoutManager.scrollToPositionWithOffset(targetOffset, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        customVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because initViews already starts the video.
        if (!firstLoad) {
            customVideoView.start();
        }
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState 回传的数据
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        //设置背景透明度
        recyclerViewRight.getBackground().mutate().setAlpha(102);
        // Two columns. Grid positions run flat across all albums in order.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewLeft.setLayoutManager(gridLayoutManager);
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewRight.setHasFixedSize(true);
        recyclerViewLeft.setHasFixedSize(true);

        ((SimpleItemAnimator) Objects.requireNonNull(recyclerViewLeft.getItemAnimator())).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerViewRight.getItemAnimator())).setSupportsChangeAnimations(false);

        // 电影列表滑动事件
        recyclerViewLeft.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //得到当前第一个完全显示的item的position
                int firstCompletelyVisiblePosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                // 根据排序后的位置, 找到对应的分类索引
                int firstVisibleCategoryIndex = movieAdapter.findAlbumIndex(firstCompletelyVisiblePosition);
                // May be a partly visible item, unlike the completely visible position used for
                // the album lookup.
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // 直接找到包含此分类的所有电影的个数
                int itemCountThrough = movieAdapter.getItemCountThrough(firstVisibleCategoryIndex);

                //当前屏显示的第一条： + 当前显示的条数 - 包含此分类的所有电影个数
                int showCount = gridLayoutManager.getChildCount();
                // A tap has already selected the album, so one callback is skipped to keep that
                // highlight, and the flag is cleared here.
                if (!albumSelected) {
                    // 选中对应的分类
                    albumAdapter.selectItem(firstVisibleCategoryIndex);
                } else {
                    albumSelected = false;
                }

                switch (newState) {
                    // Glide image requests are paused while the list is dragged or settling and
                    // resumed once it is idle.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GlideImageUtils.getInstance().resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        GlideImageUtils.getInstance().pauseRequests();
                        break;
                }

                // This loads more once the list is idle and the visible range reaches the count
                // returned by getItemCountThrough. If the visible album is loaded, the next album
                // is loaded unless it is complete too. Index -1 means no album matched the
                // position, so nothing is loaded.
                if (showCount > 0
                        && showCount + firstVisibleItemPosition >= itemCountThrough
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Logs the album index at error level.
                    LogUtil.e("category position:" + firstVisibleCategoryIndex);
                    if (firstVisibleCategoryIndex != -1)
                        if (!albums.get(firstVisibleCategoryIndex).isLoadEnd()) {
                            presenter.loadMovies(albums.get(firstVisibleCategoryIndex));
                        } else {
                            // Example: if album 1 is visible and complete, album 2 is requested
                            // when it exists and is not complete.
                            int position = firstVisibleCategoryIndex + 1;
                            if (position < albums.size() && !albums.get(position).isLoadEnd()) {
                                presenter.loadMovies(albums.get(position));
                            }
                        }
                }
            }
        });

        // An android.resource URI pointing at the bundled raw video.
        String rawVideo = "android.resource://" + getPackageName() + "/" + R.raw.theatre_video;
        customVideoView.setVideoURI(Uri.parse(rawVideo));
        customVideoView.requestFocus();
        customVideoView.start();

        // Loops the clip once it is prepared.
        customVideoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        });
    }

    @Override
    public void showAlbums(List<AlbumModel> albums) {
        // Cleared and refilled in place rather than reassigned, so the movie adapter keeps seeing
        // the same list.
        this.albums.clear();
        this.albums.addAll(albums);
        albumAdapter.addAll(this.albums);
        // Assumes at least one album. An empty result makes get(0) throw
        // IndexOutOfBoundsException.
        presenter.loadMovies(this.albums.get(0));
    }

    @Override
    public void showMovies(List<MovieItemModel> movies, int albumIndex) {
        firstLoad = false;
        // albumIndex must be a valid index into albums, or this throws. A later page is added to
        // the album's movies.
        List<MovieItemModel> loaded = albums.get(albumIndex).getData();
        // The first page stores the received list itself, and later pages are appended to it.
        if (Utils.isCollectionEmpty(loaded)) {
            albums.get(albumIndex).setData(movies);
        } else {
            loaded.addAll(movies);
        }
        movieAdapter.refreshMovies();

        // The scroll only happens while the load was triggered by an album tap that no scroll
        // callback has cleared yet.
        if (albumSelected && !Utils.isCollectionEmpty(albums) && albumIndex < albums.size()) {
            scrollToAlbum(albumIndex);
        }
    }

    @Override
    public void showMessage(String message) {
        new MessageDialog.Builder(this)
                .setContent(message)
                .setMillisecond(1500L)
                .build()
                .show();
    }

    @OnClick(R.id.iv_go_back)
    public void onViewClicked(View view) {
        // iv_go_back is the only id bound to this handler.
        switch (view.getId()) {
            case R.id.iv_go_back:
                finishAndHideKeyboard();
                break;
        }
    }

    @Override
    public void releaseResources() {
        albumAdapter.removeDataListResource();
        movieAdapter.clearMovies();
        customVideoView.removeCallbacks(null);
    }

    @Override
    public List<AlbumModel> getAlbums() {
        // Returns the live list, which both adapters' data is built from.
        return albums;
    }
}
