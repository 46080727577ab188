/*
 * Coordinates two child presenters, one for video info and one for course functions, on behalf of
 * a single ItemView. bindViews hands this presenter's own view to both children, and loadVideoInfo
 * and loadFunction then read the video, course and function ids from that view. onDestroy detaches
 * the children before it releases the view's resources.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.course.mvp.CourseFunctionPresenter;
import app.course.mvp.VideoInfoPresenter;
import app.learn.view.ItemView;

import core.shark.app.mvp.BasePresenter;

public class CourseDetailPresenter extends BasePresenter<ItemView> {
    public VideoInfoPresenter videoInfoPresenter;
    public CourseFunctionPresenter functionPresenter;

    public CourseDetailPresenter(Context context) {
        super(context);
        videoInfoPresenter = new VideoInfoPresenter<>(context);
        functionPresenter = new CourseFunctionPresenter<>(context);
    }


    /**
     * Detaches the children from the view, then lets the view release its player.
     */
    @Override
    public void onDestroy() {
        videoInfoPresenter.detachView();
        functionPresenter.detachView();
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }


    /**
     * Call this only after this presenter's own view is attached, because both children receive
     * that same view object.
     */
    public void bindViews() {
        videoInfoPresenter.attachView(getView());
        functionPresenter.attachView(getView());
    }

    public void loadVideoInfo() {
        videoInfoPresenter.loadVideoInfo(getView().getVideoId());
    }

    public void loadFunction() {
        // Function data is requested only when the view's function id is exactly "100".
        if (TextUtils.equals(getView().getFunctionId(), "100")) {
            functionPresenter.requestFunction(getView().getVideoId(), getView().getCourseId(), getView().getFunctionId());
        }
    }
}
