package app.profile.view;

import core.shark.app.mvp.MvpView;

/**
 * Login screen contract; getters supply inputs, the rest update the screen.
 */
public interface ProfileView extends MvpView {
    String getCode();

    String getPassword();

    String getPhone();

    void onLoginSuccess(int loginType);

    void showError(String msg);

    void startCodeCountdown();

    void showToast(String msg);
}
