package unnamed;

/**
 * What a list row hands to the render helpers so that they can report back what happens to the
 * row (its presenter's BaseChannelPresenter.FeedbackParams).
 */
public interface ItemRenderParams {
}
