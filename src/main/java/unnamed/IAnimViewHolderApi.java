package unnamed;

/**
 * A list row that plays an animation while on screen and follows the list's scrolling.
 */
public interface IAnimViewHolderApi {
    /** A row that does not follow the list's scrolling has none. */
    default ScrollOffsetListener getScrollListener() {
        return null;
    }

    void onStartAnim();

    void onStopAnim();
}
