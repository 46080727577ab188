/*
 * Contract for a view that is handed a list of StoryModel entries to display.
 */
package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.StoryModel;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

public interface StoryListView extends BaseView, MvpView {
	void showStories(List<StoryModel> stories);
}
