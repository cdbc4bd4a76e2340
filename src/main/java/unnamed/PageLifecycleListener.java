package unnamed;

/**
 * Told when the page that shows a dialog or panel pauses and resumes.
 */
public interface PageLifecycleListener {

    void onPause();

    void onResume();
}
