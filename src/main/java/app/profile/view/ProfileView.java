package app.profile.view;

import app.base.BaseView2;

/**
 * Profile screen contract; getters supply inputs, the rest update the screen.
 */
public interface ProfileView extends BaseView2 {
    String getPhone();

    String getNickname();

    String getToken();

    void setGender(int type);

    void setAvatarUrl(String url);

    void showLoading();

    void showToast(String msg);
}
