package unnamed;

/**
 * A list row that plays an animation while on screen and follows the list's scrolling.
 */
public interface IAnimViewHolderApi {
    ScrollOffsetListener getScrollListener();

    void onStartAnim();

    void onStopAnim();
}
