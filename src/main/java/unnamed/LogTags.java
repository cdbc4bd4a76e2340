package unnamed;

/**
 * Log tags shared by several classes.
 */
public class LogTags {

    public static final String TAG = "BigImgAnimVideoAd";
}
