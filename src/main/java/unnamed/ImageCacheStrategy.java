package unnamed;

/**
 * Whether an image is kept in the disk cache.
 */
public enum ImageCacheStrategy {
    /** Kept on disk. */
    STANDARD(true);

    public final boolean diskCacheEnabled;

    ImageCacheStrategy(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
    }
}
