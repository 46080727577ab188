package app.course.mvp;

import com.zalnevel.ppshark.ui.lanmevan.model.VideoInfoModel;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * 作用:视频接口
 */
public interface VideoInfoView extends BaseView, MvpView {
    /**
     * 课程内容
     *
     * @param videoInfoModel 课程内容
     */
    void showVideoInfo(VideoInfoModel videoInfoModel);
}
