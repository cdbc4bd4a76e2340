package unnamed;

/**
 * A page inside a tab or pager that is told when it is hidden or shown again, and about the app's
 * comings and goings. The pages name the latter in two ways; each default hands on to the other name.
 */
public interface PageVisibilityListener {

    void onHiddenChanged(boolean hidden);

    /** The app came back to the foreground. */
    default void onAppForeground() {
        onPageSelected();
    }

    /** The app went to the background. */
    default void onAppBackground() {
        onPageShown();
    }

    /** The page's tab was clicked while it was already the checked one. */
    default void onCheckedClick() {
        onPageHidden();
    }

    /** The app was woken up; type tells how. */
    default void onAppWakeUp(String type) {
        onPageTitleChanged(type);
    }

    default void onPageSelected() {
    }

    default void onPageShown() {
    }

    default void onPageHidden() {
    }

    default void onPageTitleChanged(String title) {
    }
}
