package unnamed;

/**
 * Told where the card ads inside an article body stand, so their exposure can be counted.
 */
public interface DocPageListener {
    void saveCardPluginState(int position, boolean exposed, int index);
}
