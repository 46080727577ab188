package app.learn.view;

import app.client.core.base.BaseView;
import app.client.core.base.MvpView;

/**
 * Minimal view whose only own member returns a label string.
 */
public interface LabelView extends BaseView, MvpView {
    String getLabel();
}
