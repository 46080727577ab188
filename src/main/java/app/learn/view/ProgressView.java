package app.learn.view;

import core.shark.app.mvp.MvpView;

/**
 * Extends only MvpView, not BaseView, so it exposes just setGroupVisibility.
 */
public interface ProgressView extends MvpView {
    void setGroupVisibility(int visibility);
}
