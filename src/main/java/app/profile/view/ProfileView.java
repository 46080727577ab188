package app.profile.view;

import core.shark.app.mvp.MvpView;

/**
 * Profile screen contract; getters supply inputs, the rest update the screen.
 */
public interface ProfileView extends MvpView {
    String getPhone();

    String getNickname();

    String getToken();

    void setGender(int type);

    void setAvatarUrl(String url);

    void showLoading();

    void showToast(String msg);
}
