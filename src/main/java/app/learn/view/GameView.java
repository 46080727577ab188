package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.GameModel;
import com.zalnevel.ppshark.ui.library.model.TouchGameModel;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Shows one GameModel and its TouchGameModel cards; showAside takes state 1 (question) or 2 (think).
 */
public interface GameView extends BaseView, MvpView {
	void showGame(GameModel game);

	boolean isAnswerWrong();

	void showTouchGames(List<TouchGameModel> games, TouchGameModel question);

	void showAside(int state);

	String getGameId();

	void showNextScene();

	void playQuestion();
}
