package unnamed;

/**
 * The load state of a page that shows none: the state changes are taken and nothing is drawn.
 */
public class LoadableViewImpl implements LoadableView {

    @Override
    public void showLoadingState() {
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void hideAllStates() {
    }
}
