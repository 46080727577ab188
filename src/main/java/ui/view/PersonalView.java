package ui.view;

import core.shark.app.mvp.MvpView;

/**
 * Declares no members of its own. Everything comes from MvpView.
 */
public interface PersonalView extends MvpView {
}
