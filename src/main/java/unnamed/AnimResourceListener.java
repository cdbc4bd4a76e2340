package unnamed;

/**
 * Told when the files an animated ad plays (its full-screen video, its touch image) are on the
 * device.
 */
public interface AnimResourceListener {
    void onResourceReady();
}
