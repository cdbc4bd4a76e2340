// Stand-in for the voice recognition SDK's engine. There is no recognition service here: it
// recognises nothing, and a start is answered on the main thread with an error to the caller's
// listener (ERROR_NOT_AVAILABLE).
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class VoiceRecognizerEngine {
    public static final int ERROR_NOT_AVAILABLE = -1;

    public VoiceRecognizerListener listener;
    public VoiceDecoder decoder;

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetError(ERROR_NOT_AVAILABLE);
            }
        });
    }
}
