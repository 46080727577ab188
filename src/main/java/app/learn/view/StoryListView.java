package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.StoryModel;

import java.util.List;

import app.client.core.base.BaseView;
import app.client.core.base.MvpView;

/**
 * View that renders a list of StoryModel entries.
 */
public interface StoryListView extends BaseView, MvpView {
	void showStories(List<StoryModel> stories);
}
