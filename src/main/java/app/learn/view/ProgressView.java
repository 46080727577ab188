package app.learn.view;

import core.shark.app.mvp.MvpView;

/**
 * Extends only MvpView, not BaseView, so it exposes just setProgress.
 */
public interface ProgressView extends MvpView {
    void setProgress(int progress);
}
