package unnamed;

/**
 * An article page told about "not interested" choices on its related rows. Its callbacks come
 * with the article part that calls them.
 */
public interface DislikeListener {
}
