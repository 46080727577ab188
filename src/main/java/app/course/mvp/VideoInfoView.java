package app.course.mvp;

import com.zalnevel.ppshark.ui.lanmevan.model.VideoInfoModel;

import app.base.BaseView;
import app.base.BaseView2;

/**
 * 作用:视频接口
 */
public interface VideoInfoView extends BaseView, BaseView2 {
    /**
     * 课程内容
     *
     * @param videoInfoModel 课程内容
     */
    void showVideoInfo(VideoInfoModel videoInfoModel);
}
