package core.shark.app.mvp;

import android.content.Context;
import android.widget.Toast;

/**
 * A view that shows the presenter's messages. Screens override showMessage with their own dialog;
 * an Activity that does not shows it as a toast.
 */
public interface BaseView extends MvpView {

    default void showMessage(String message) {
        if (this instanceof Context) {
            Toast.makeText((Context) this, message, Toast.LENGTH_SHORT).show();
        }
    }

    default void showLoading() {
    }

    default void showError(String error) {
        showMessage(error);
    }
}
