/*
 * The profile screen's contract: show a user and supply the edited nickname, birthday and sex.
 */
package ui.view;

import com.zalnevel.ppshark.ui.main.model.UserModel;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

public interface ProfileView extends BaseView,MvpView{
    void showUser(UserModel userModel);
    String getNickname();

    String getBirthday();

    int getSex();
}
