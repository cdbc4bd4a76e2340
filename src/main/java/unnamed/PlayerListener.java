package unnamed;

/**
 * Told by PlayerManager what the video cast to a TV does.
 */
public interface PlayerListener {

    void onStart();

    void onStop();

    void onPause();

    void onComplete();

    void onError();
}
