package unnamed;

/**
 * The web body of an article page under the name the page uses here; see WebBodyAdapter.
 */
public interface WebDocContentAdapter extends WebBodyAdapter {
}
