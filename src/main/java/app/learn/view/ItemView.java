package app.learn.view;

import app.course.mvp.CourseFunctionView;
import app.course.mvp.VideoInfoView;

/**
 * Adds title, subtitle and cover URL getters to VideoInfoView and CourseFunctionView.
 */
public interface ItemView extends VideoInfoView, CourseFunctionView {
    String getTitle();

    String getSubtitle();

    String getCoverUrl();
}
