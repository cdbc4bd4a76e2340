package unnamed;

/**
 * Names under which list screens take what happens to their rows (see
 * BaseChannelPresenter.FeedbackParams).
 */
public final class ChannelItemActions {

    private ChannelItemActions() {
    }

    public interface FeedbackParams extends BaseChannelPresenter.FeedbackParams {
    }

    /**
     * A listener that takes each row action in onItemAction.
     */
    public interface BaseChannelItemClickListener extends BaseChannelPresenter.FeedbackParams {
        void onItemAction(int viewId, int position, Object data);

        @Override
        default void onAction(int viewId, int position, Object data) {
            onItemAction(viewId, position, data);
        }
    }
}
