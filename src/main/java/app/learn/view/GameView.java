package app.learn.view;

import com.zalnevel.ppshark.ui.library.model.GameModel;
import com.zalnevel.ppshark.ui.library.model.TouchGameModel;

import java.util.List;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Shows one GameModel and a selectable TouchGameModel list; selectGame takes a list position.
 */
public interface GameView extends BaseView, MvpView {
	void showGame(GameModel game);

	boolean isFinished();

	void showTouchGames(List<TouchGameModel> games, TouchGameModel current);

	void selectGame(int pos);

	String getGameName();

	void onGameStart();

	void onGameEnd();
}
