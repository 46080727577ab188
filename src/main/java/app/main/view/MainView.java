/*
 * Main screen contract, with one call that displays a loaded user.
 */
package app.main.view;

import com.zalnevel.ppshark.ui.main.model.UserModel;

import core.shark.app.mvp.MvpView;

public interface MainView extends MvpView {
    void showUserInfo(UserModel user);
}
