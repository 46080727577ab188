package core.shark.app.mvp;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every presenter. BaseActivity and BaseFragment attach the view after createPresenter and
 * detach it when the screen goes away; detachView runs onDestroy while the view is still attached,
 * then drops the subscriptions held in getDisposables.
 */
public class BasePresenter<V> {
    private final Context context;
    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Bundle savedState;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Safe to call more than once: only the first call after attachView runs the teardown.
     */
    public void detachView() {
        if (view == null) {
            return;
        }
        onDestroy();
        disposables.clear();
        view = null;
    }

    /**
     * Teardown hook, run by detachView while getView() still returns the view.
     */
    public void onDestroy() {
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public void saveState(Bundle state) {
        this.savedState = state;
    }
}
