package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.WordModel;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Shows a word list and the score the user's recording got.
 */
public interface WordView extends BaseView, MvpView {
	void stopRecording();

	void showWords(List<WordModel> words);

	void showScore(int score);

	String getVideoId();

	String getCurrentWordId();
}
