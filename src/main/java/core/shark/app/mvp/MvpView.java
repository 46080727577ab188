package core.shark.app.mvp;

/**
 * Base of every view a presenter talks to.
 */
public interface MvpView {

    /**
     * Called by the presenter's teardown (BasePresenter.onDestroy): the view lets go of its players,
     * dialogs and listeners.
     */
    default void releaseResources() {
    }
}
