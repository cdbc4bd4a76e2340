package unnamed;

/**
 * A page inside a tab or pager that is told when it is hidden or shown again.
 */
public interface PageVisibilityListener {

    void onHiddenChanged(boolean hidden);
}
