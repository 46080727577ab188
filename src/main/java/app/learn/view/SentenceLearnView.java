package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.SentenceLearnModel;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Shows sentences and one sentence's English and Chinese text.
 */
public interface SentenceLearnView extends BaseView, MvpView {
	void showSentences(List<SentenceLearnModel> sentenceLearnModels);

	boolean isNormalSpeed();

	String getVideoId();

	void showSentenceText(String english, String chinese);
}
