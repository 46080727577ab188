package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.WordModel;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Shows a word list and a single word chosen by its position.
 */
public interface WordView extends BaseView, MvpView {
	void reset();

	void showWords(List<WordModel> words);

	void showWordAt(int pos);

	String getWordText();

	String getCurrentWord();
}
