package unnamed;

/**
 * The end of the upgrade dialog: the download started, the network failed, or the user declined.
 */
public interface UpdateDialogListener {
    void onFinish();

    void onNetworkError();

    void onCancel();
}
