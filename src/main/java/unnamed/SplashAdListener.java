package unnamed;

/**
 * What the splash ad page tells its host: it is done, it was closed, or the user opened the ad.
 */
public interface SplashAdListener {

    void onFinish();

    void onClose();

    /** The ad's page was opened over the splash, which is then done. */
    default void onAdOpened() {
        onFinish();
    }
}
