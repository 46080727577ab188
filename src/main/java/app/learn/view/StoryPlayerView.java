package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.LearnVideoModel;
import com.zalnevel.ppshark.ui.library.model.StoryModel;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Shown the ready-video count, story and video together once the story detail loads.
 */
public interface StoryPlayerView extends BaseView, MvpView {
	void showStory(int readyCount, StoryModel story, LearnVideoModel video);

	String getStoryId();
}
