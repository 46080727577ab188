package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.LearnVideoModel;
import com.zalnevel.ppshark.ui.library.model.StoryModel;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Notified with position, story and video together when a story is clicked.
 */
public interface StoryPlayerView extends BaseView, MvpView {
	void onStoryClick(int pos, StoryModel story, LearnVideoModel video);

	String getStoryTitle();
}
