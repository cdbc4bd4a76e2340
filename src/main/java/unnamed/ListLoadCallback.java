package unnamed;

/**
 * A paged module list screen: the view that shows its load state, its pager, and each page its
 * pager asks for.
 */
public interface ListLoadCallback {

    LoadableView getLoadableView();

    ChannelListListener getChannelListener();

    /**
     * Loads the page; false when no load started.
     */
    boolean onLoadMore(int page, int pageSize);
}
