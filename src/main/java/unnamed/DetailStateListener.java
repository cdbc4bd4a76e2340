package unnamed;

/**
 * Told when the like state of the shown article changes (1 liked, else not).
 */
public interface DetailStateListener {
    void onLikeStateChanged(int state);
}
