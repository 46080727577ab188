package core.shark.app.mvp;

/**
 * A view that switches between loading, empty and content states.
 */
public interface BaseStateView extends BaseView {

    void hideLoading();

    void showEmpty();

    void showContent();
}
