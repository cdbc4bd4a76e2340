package unnamed;

/**
 * The course of a frame animation an ad plays over its video: started, resumed, each frame
 * (AnimItem) as it shows, stopped, and finished.
 */
public interface VideoAnimCallback {

    void onStart();

    void onResumed();

    void onItemChanged(AnimItem item, int index);

    void onStop();

    void onAnimFinished();
}
