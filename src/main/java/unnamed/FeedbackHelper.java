package unnamed;

/**
 * A name under which the article page takes what happens to the rows of its recommendation list
 * (see BaseChannelPresenter.FeedbackParams).
 */
public final class FeedbackHelper {

    private FeedbackHelper() {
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
