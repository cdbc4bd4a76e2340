package unnamed;

/**
 * Told by a channel list adapter when its last row is shown, so that the next page can load.
 */
public interface ChannelAdapterListener {
    void onLoadMore();
}
