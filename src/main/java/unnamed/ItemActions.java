package unnamed;

/**
 * A name under which list screens take what happens to their rows (see
 * BaseChannelPresenter.FeedbackParams).
 */
public final class ItemActions {

    private ItemActions() {
    }

    /**
     * A listener that takes each row action in onItemAction.
     */
    public interface FeedbackParams extends BaseChannelPresenter.FeedbackParams {
        void onItemAction(int viewId, int position, Object data);

        @Override
        default void onAction(int viewId, int position, Object data) {
            onItemAction(viewId, position, data);
        }
    }
}
