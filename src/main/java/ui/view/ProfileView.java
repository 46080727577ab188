package ui.view;

import com.zalnevel.ppshark.ui.main.model.UserModel;

import app.mobile.core.base.BaseView;
import app.mobile.core.base.BaseView2;

/**
 * Profile screen. It exposes the form fields the presenter reads when saving.
 */
public interface ProfileView extends BaseView,BaseView2{
    void showUser(UserModel userModel);
    String getNickname();

    String getBirthday();

    int getSex();
}
