package app.learn.view;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.MvpView;

/**
 * Minimal view whose only own member returns the audio file path.
 */
public interface LabelView extends BaseView, MvpView {
    String getAudioFilePath();
}
