package app.learn.view;

import app.client.core.base.MvpView;

/**
 * Extends only MvpView, not BaseView, so it exposes just setProgress.
 */
public interface ProgressView extends MvpView {
    void setProgress(int progress);
}
