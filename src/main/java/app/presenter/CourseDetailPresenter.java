package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.course.mvp.CourseFunctionPresenter;
import app.course.mvp.VideoInfoPresenter;
import app.learn.view.ItemView;

import core.shark.app.mvp.BasePresenter;

/**
 * Drives one view through two child presenters, one for video info and one for course functions.
 */
public class CourseDetailPresenter extends BasePresenter<ItemView> {
    public VideoInfoPresenter statePresenter;
    public CourseFunctionPresenter detailPresenter;

    public CourseDetailPresenter(Context context) {
        super(context);
        statePresenter = new VideoInfoPresenter<>(context);
        detailPresenter = new CourseFunctionPresenter<>(context);
    }


    /**
     * Detaches the children from the view, then lets the view release its player.
     */
    @Override
    public void onDestroy() {
        statePresenter.detachView();
        detailPresenter.detachView();
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }


    /**
     * Must run after this presenter's view is attached, since getView() is passed to both
     * children.
     */
    public void bindViews() {
        statePresenter.attachView(getView());
        detailPresenter.attachView(getView());
    }

    public void loadStateData() {
        statePresenter.loadVideoInfo(getView().getVideoId());
    }

    public void loadDetailData() {
        // Function data is requested only when the view's function id is exactly "100".
        if (TextUtils.equals(getView().getFunctionId(), "100")) {
            detailPresenter.requestFunction(getView().getVideoId(), getView().getCourseId(), getView().getFunctionId());
        }
    }
}
