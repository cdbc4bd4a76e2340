package unnamed;

/**
 * Told by CustomMediaPlayer when its player has prepared the source and can start.
 */
public interface PrepareListener {

    void onPrepare();
}
