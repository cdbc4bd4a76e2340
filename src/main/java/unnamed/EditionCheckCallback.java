package unnamed;

/**
 * The end of an upgrade check: this version is the newest, a newer one was offered, or the check
 * failed.
 */
public interface EditionCheckCallback {
    void onAlreadyNewest();

    void onCheckFinished();

    void onCheckFailed();
}
