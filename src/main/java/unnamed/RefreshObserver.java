package unnamed;

/**
 * Told when the user pulls a channel list down to refresh it.
 */
public interface RefreshObserver {
    void onPullRefresh();
}
