package unnamed;

/**
 * The start and end of the splash ad's closing animation.
 */
public interface SplashAnimListener {

    void onAnimStart();

    void onAnimEnd();
}
