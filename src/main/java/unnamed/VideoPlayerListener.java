/*
 * Receives player callbacks for progress (percent plus position in seconds), play state, volume,
 * mute, fullscreen and an array of rates.
 */
package unnamed;

public interface VideoPlayerListener {

    public void onProgress(int progressPercent, float currentPositionInSeconds);

    public void onPlayingChanged(boolean isPlaying);

    public void onVolumeChanged(float volume);

    public void onMuteChanged(boolean isMuted);

    public void onFullscreenChanged(boolean isFullscreen);

    public void onRates(float[] rates);
}
