package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.SentenceLearnModel;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Shows sentences and reports a result and score, both passed as strings.
 */
public interface SentenceLearnView extends BaseView, MvpView {
	void showSentences(List<SentenceLearnModel> sentenceLearnModels);

	boolean isPlaying();

	String getSentence();

	void showResult(String result, String score);
}
