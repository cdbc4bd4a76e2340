package unnamed;

/**
 * A list row told when its page pauses or resumes and when it comes into or leaves view.
 */
public interface ViewLifecycle {
    void onPause();

    void onResume();

    void onShow();

    void onHide();
}
