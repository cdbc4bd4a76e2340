package unnamed;

import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

/**
 * Told by AudioService what its player does. Every event has a default, and where the screens
 * name an event in another way (the mini player's AudioFloatPresenter) the default hands on to
 * that name, so a listener overrides only the events it shows.
 */
public interface PlayerCallback {

    /** The track is prepared and about to play. */
    default void onPrepared(AudioPlayInfoBean playInfo) {
        onTrackRestored(playInfo);
    }

    default void onTrackRestored(AudioPlayInfoBean playInfo) {
        onPrepared();
    }

    default void onPrepared() {
    }

    /** The track starts playing. */
    default void onPlayStart(AudioPlayInfoBean playInfo) {
        onTrackChanged(playInfo);
    }

    default void onTrackChanged(AudioPlayInfoBean playInfo) {
    }

    /** The played position and the length, in milliseconds. */
    default void onProgress(int position, int duration) {
        onProgressUpdate(position, duration);
    }

    default void onProgressUpdate(int position, int duration) {
    }

    /** How much of the track is buffered, in percent. */
    default void onSecondaryProgress(int percent) {
    }

    default void onLoadingStart() {
        onLoading();
    }

    default void onLoading() {
    }

    default void onLoadingEnd() {
    }

    default void onSeek(int position) {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onCompletion() {
    }

    default void onError() {
    }

    /** The service stops. */
    default void onServiceShutDown() {
        onStop();
    }

    default void onStop() {
    }

    /** The seconds left on the sleep timer. */
    default void onCountdown(int seconds) {
    }
}
