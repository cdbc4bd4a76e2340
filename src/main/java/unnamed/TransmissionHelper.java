package unnamed;

/**
 * File transfers: what an upload tells the screen that started it.
 */
public final class TransmissionHelper {

    private TransmissionHelper() {
    }

    /**
     * Told how an upload ended.
     */
    public interface UploadStatusListener {
        void onUploadSuccess();

        void onUploadFail(int errorCode, String message);
    }
}
