package unnamed;

/**
 * One share channel that ShareManager hands a share to (WeCom is the one that has its own handler):
 * it is given the share data and a callback, and shares when asked.
 */
public interface ShareHandler {

    void prepare(ShareCallback callback);

    void setShareData(ShareData shareData);

    void share(ShareCallback callback);

    void setShareCallback(ShareCallback callback);

    ShareData getShareData();

    /** The platform key, e.g. "wework". */
    String getType();

    /** Shares without showing anything to the user first. */
    Boolean isSilentShare();

    ShareCallback getShareCallback();

    void bindShareCallback(ShareCallback callback, boolean isCircle);
}
