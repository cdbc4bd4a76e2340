package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Finds horizontal flings in a stream of touch events and tells a DragListener their direction.
 */
public class FlingGestureHelper {
    /** A fling must move this far (px), at this speed (px/s), and twice as far across as down. */
    public static final float MIN_DISTANCE = 100f;
    public static final float MIN_VELOCITY = 1000f;

    public final DragListener listener;
    public VelocityTracker tracker;
    public float downX;
    public float downY;

    public FlingGestureHelper(DragListener listener) {
        this.listener = listener;
    }

    public static FlingGestureHelper create(DragListener listener) {
        return new FlingGestureHelper(listener);
    }

    /**
     * Feeds one event. Returns true when the event ended a fling, which was then reported, so
     * that the caller can consume it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                recycleTracker();
                tracker = VelocityTracker.obtain();
                tracker.addMovement(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracker != null) {
                    tracker.addMovement(event);
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (tracker == null) {
                    return false;
                }
                tracker.addMovement(event);
                tracker.computeCurrentVelocity(1000);
                float velocityX = tracker.getXVelocity();
                recycleTracker();
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) >= MIN_DISTANCE && Math.abs(dx) >= 2 * Math.abs(dy)
                        && Math.abs(velocityX) >= MIN_VELOCITY) {
                    if (listener != null) {
                        listener.onFling(dx > 0 ? DragListener.DIRECTION_RIGHT : DragListener.DIRECTION_LEFT);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                return false;
            default:
                return false;
        }
    }

    public final void recycleTracker() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
    }
}
