package app.presenter;

import android.content.Context;
import android.view.View;

import app.learn.view.ProgressView;

import core.shark.app.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class CountdownPresenter extends BasePresenter<ProgressView> {
    public CountdownPresenter(Context context) {
        super(context);
        // Runs 1.5 s after construction: it shows the view's content group on the main thread, and
        // the timer is kept in the disposables.
        getDisposables().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> getView().setGroupVisibility(View.VISIBLE)));
    }

    @Override
    public void onDestroy() {
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }
}
