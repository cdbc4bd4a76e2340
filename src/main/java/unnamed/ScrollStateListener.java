package unnamed;

/**
 * An article page that follows the scrolling of its content. Its callbacks come with the article
 * part that calls them.
 */
public interface ScrollStateListener {
}
