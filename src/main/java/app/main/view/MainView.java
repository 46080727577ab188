package app.main.view;

import com.zalnevel.ppshark.ui.main.model.UserModel;

import app.base.BaseView2;

public interface MainView extends BaseView2 {
    /**
     * Receives the parsed user after a non-empty user-info response.
     */
    void showUserInfo(UserModel user);
}
