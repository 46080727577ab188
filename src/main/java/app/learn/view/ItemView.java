package app.learn.view;

import app.course.mvp.CourseFunctionView;
import app.course.mvp.VideoInfoView;

/**
 * Adds course id, video id and function id getters to VideoInfoView and CourseFunctionView.
 */
public interface ItemView extends VideoInfoView, CourseFunctionView {
    String getCourseId();

    String getVideoId();

    String getFunctionId();
}
