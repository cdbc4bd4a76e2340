package unnamed;

/**
 * Told when the user closes the floating video of an article (FloatVideoController).
 */
public interface FloatCloseListener {

    void onClose();
}
