package unnamed;

/**
 * How an image is cached and fitted.
 */
public enum CommonImageConfig {
    /** Cached on disk, shown as it comes. */
    DEFAULT(true, false),
    /** Cached on disk, cropped to the centre of the view. */
    DEFAULT_CROP(true, true);

    public final boolean diskCacheEnabled;
    public final boolean centerCrop;

    CommonImageConfig(boolean diskCacheEnabled, boolean centerCrop) {
        this.diskCacheEnabled = diskCacheEnabled;
        this.centerCrop = centerCrop;
    }
}
