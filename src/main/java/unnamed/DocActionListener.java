package unnamed;

/**
 * Told about the taps on an article's support row (DocSupportAdapter): a like given or taken
 * back, and "not interested".
 */
public interface DocActionListener {
    /** The article's like state: 1 liked, anything else not. */
    void onLikeStateChanged(int state);

    /** The like of the row changed; handed on as the page's like state. */
    default void onSupportChanged(int state) {
        onLikeStateChanged(state);
    }

    /** "Not interested" was tapped; x, y and height place the button in the window. */
    void onDislikeClick(int x, int y, int height);
}
