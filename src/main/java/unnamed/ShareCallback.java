package unnamed;

import android.content.Context;

/**
 * The outcome of a share, or of a third-party authorization, as a share channel reports it. The
 * Weibo page and the WeChat callback report under other names (onShareSucceeded, onShareCanceled,
 * onCancel, onShareFailed); those hand on to the methods here.
 */
public interface ShareCallback {

    /** The share (or authorization) has begun. */
    void onShareStart(Context context);

    /** The channel is done, whatever the outcome. */
    void onShareEnd(Context context);

    void onShareCancel();

    /** The share failed. */
    void onSaveFail();

    /** The platform's client is not installed. */
    void onUninstallFail();

    void onShareSuccess(ShareData shareData);

    default void onShareSucceeded(ShareData shareData) {
        onShareSuccess(shareData);
    }

    default void onShareCanceled() {
        onShareCancel();
    }

    default void onCancel() {
        onShareCancel();
    }

    default void onShareFailed() {
        onSaveFail();
    }
}
