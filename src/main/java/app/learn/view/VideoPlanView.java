/*
 * View that supplies video and course ids and receives plan entries with the current
 * VideoPlanModel.
 */
package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.VideoPlanModel;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

public interface VideoPlanView extends BaseView, MvpView {
	void showVideoPlans(List<Object> plans, VideoPlanModel current);

	String getVideoId();

	String getCourseId();
}
