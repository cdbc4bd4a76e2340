package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once after a delay on the main thread (the share sheet hides its WeCom targets again
 * after it has laid out). config says whether items are hidden at once only (enabled), which makes
 * the delayed run unnecessary.
 */
public class DelayedHider {

    public static final Config config = new Config();

    public static class Config {
        public boolean enabled;
        public long delayMillis = 300;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public interface DelayedTask {
        void onDelayedFinished();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public DelayedTask task;

    public void setTask(DelayedTask task) {
        this.task = task;
    }

    public void start() {
        handler.postDelayed(() -> {
            if (task != null) {
                task.onDelayedFinished();
            }
        }, config.delayMillis);
    }
}
