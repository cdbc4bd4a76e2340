package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touches on a like button into likes: a tap is one like, and holding the button past
 * the long-press time repeats likes as a combo until the finger lifts.
 */
public class ClickGestureManager {
    public static final long COMBO_INTERVAL_MS = 200;

    public final Runnable onLike;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean comboStarted;
    public final Runnable combo = new Runnable() {
        @Override
        public void run() {
            comboStarted = true;
            onLike.run();
            handler.postDelayed(this, COMBO_INTERVAL_MS);
        }
    };

    public ClickGestureManager(Runnable onLike) {
        this.onLike = onLike;
    }

    /**
     * Feeds a touch on view; always consumes it.
     */
    public boolean handleTouch(MotionEvent event, View view) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                comboStarted = false;
                handler.postDelayed(combo, ViewConfiguration.getLongPressTimeout());
                view.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(combo);
                view.setPressed(false);
                if (!comboStarted) {
                    onLike.run();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(combo);
                view.setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }
}
