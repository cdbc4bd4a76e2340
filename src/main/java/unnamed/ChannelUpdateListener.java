package unnamed;

/**
 * Told when the stored channels change (see ChannelManager2.notifyChanged).
 */
public interface ChannelUpdateListener {
    void onUpdate(boolean changed);
}
