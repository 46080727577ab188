package core.shark.app.mvp;

/**
 * A view with loading and error states (showLoading / showError of BaseView).
 */
public interface CommonView extends BaseView {
}
