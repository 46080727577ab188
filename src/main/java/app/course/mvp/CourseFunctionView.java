package app.course.mvp;

import core.shark.app.mvp.BaseView;

/**
 * 作用:课程功能接口
 */
public interface CourseFunctionView extends BaseView {
    /**
     * 功能
     *
     * @param functionId 功能id
     */
    void showFunction(String functionId);
}
