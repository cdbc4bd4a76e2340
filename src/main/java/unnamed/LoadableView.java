package unnamed;

/**
 * A view that shows the loading, retry and content states of a page. The retry state also stands
 * for an empty page. Implementors write the three state switches; the other names pages call them
 * by lead to those three.
 */
public interface LoadableView {

    /** Shows the loading state. */
    void showLoadingState();

    /** Shows the retry state (a failed or empty load). */
    void refreshView();

    /** Hides the loading and retry states, so that the content shows. */
    void hideAllStates();

    default void showLoading() {
        showLoadingState();
    }

    default void showLoadingView() {
        showLoadingState();
    }

    default void resetView() {
        refreshView();
    }

    default void showRetry() {
        refreshView();
    }

    default void showRetryView() {
        refreshView();
    }

    default void showError() {
        refreshView();
    }

    default void showEmpty() {
        refreshView();
    }

    default void showEmptyState() {
        refreshView();
    }

    default void hideAll() {
        hideAllStates();
    }

    default void showContent() {
        hideAllStates();
    }

    default void showNormal() {
        hideAllStates();
    }

    default void showNormalView() {
        hideAllStates();
    }

    default void hideLoading() {
        hideAllStates();
    }

    default void hide() {
        hideAllStates();
    }
}
