package unnamed;

/**
 * A callback that MediaPlayerFrameLayout fires once playback reaches a point: type 1001 at a
 * position in milliseconds, type 1002 at a share of the duration (0.5 = half way).
 */
public class DelayedAction {

    public interface Callback {
        void onTrigger();
    }

    public final int type;
    public final long positionMs;
    public final float percent;
    public final Callback callback;

    public DelayedAction(int type, long positionMs, Callback callback) {
        this.type = type;
        this.positionMs = positionMs;
        this.percent = 0f;
        this.callback = callback;
    }

    public DelayedAction(int type, float percent, Callback callback) {
        this.type = type;
        this.positionMs = 0L;
        this.percent = percent;
        this.callback = callback;
    }

    public int getType() {
        return type;
    }

    public long getPositionMs() {
        return positionMs;
    }

    public float getPercent() {
        return percent;
    }

    public Callback getCallback() {
        return callback;
    }
}
