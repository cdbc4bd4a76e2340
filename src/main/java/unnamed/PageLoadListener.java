package unnamed;

/**
 * Loads one page of a paged list for ChannelListListener; returns whether the load started. The
 * loader reports the result back through ChannelListListener.onLoadResult.
 */
public interface PageLoadListener<T> {
    boolean loadPage(int page, int pageSize);
}
