package app.learn.view;

import app.course.mvp.CourseFunctionView;
import app.course.mvp.VideoInfoView;

/**
 * Adds course id, subtitle and cover URL getters to VideoInfoView and CourseFunctionView.
 */
public interface ItemView extends VideoInfoView, CourseFunctionView {
    String getCourseId();

    String getSubtitle();

    String getCoverUrl();
}
