package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.SingVideoModel;
import com.zalnevel.ppshark.widget.music.Lrc;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Exposes the video id and accepts Lrc lines and a SingVideoModel to show.
 */
public interface SingView extends BaseView, MvpView {
	String getVideoId();

	void showLyrics(List<Lrc> lrcs);

	void showSingVideo(SingVideoModel singVideo);
}
