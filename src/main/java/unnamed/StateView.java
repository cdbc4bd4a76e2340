package unnamed;

/**
 * The loading and retry view of a channel list page.
 */
public interface StateView extends LoadableView {
}
