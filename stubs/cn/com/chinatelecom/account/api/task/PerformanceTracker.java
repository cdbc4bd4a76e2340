// Stand-in for the carrier one-tap login SDK's timing tracker (cn.com.chinatelecom): holds the
// listener that its report and release tasks call.
package cn.com.chinatelecom.account.api.task;

public class PerformanceTracker {
    public final Listener listener;

    public PerformanceTracker(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onElapsed(long elapsedMillis);

        void onRelease();
    }
}
