/*
 * Lets a photo be dragged vertically with one finger. onInterceptTouchEvent records the down point
 * and takes over the gesture once it turns into a vertical move. onTouchEvent then moves the first
 * child, or the view itself, and reports progress. On release it reports the drag finished or
 * animates the photo back. downY and dragging are shared between these two methods, and a
 * VelocityTracker lives for one gesture.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a photo that can be dragged up or down with one finger. The listener hears how far it has
 * gone, as distance and as a share of the height; released past a quarter of the height (or flung)
 * it reports the drag finished, otherwise the photo slides back.
 */
public class FingerDragHelper extends FrameLayout {
    /**
     * In pixels per second, the unit computeCurrentVelocity(1000) gives.
     */
    public static final float MIN_FLING_VELOCITY = 2000f;

    public OnDragListener dragListener;
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean dragging;
    public VelocityTracker tracker;

    public FingerDragHelper(Context context) {
        this(context, null);
    }

    public FingerDragHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so moving the child does not shift the points
                // the distance is measured from.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // A move becomes a drag when there is one finger, the vertical distance passes the
                // touch slop, and it is more than twice the horizontal. For example, with a slop
                // of 24, dx 10 and dy 30 start a drag, while dx 20 and dy 30 do not.
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > 2 * Math.abs(dx)) {
                    dragging = true;
                    // Returning true makes later events of this gesture come to onTouchEvent, and
                    // the child gets a cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        View photo = getChildCount() > 0 ? getChildAt(0) : this;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    photo.setTranslationY(dy);
                    if (dragListener != null) {
                        // The share is clamped to 1, and Math.max keeps a zero height from
                        // dividing by zero. For example, with a height of 2000 and dy -500, the
                        // listener gets -500 and 0.25.
                        dragListener.onDragProgress(photo, dy, Math.min(1f, Math.abs(dy) / Math.max(1, getHeight())));
                    }
                }
                // Moves are consumed even before a drag starts, so the gesture stays with this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                float vx = tracker.getXVelocity();
                float vy = tracker.getYVelocity();
                // The tracker is recycled after each gesture and obtained again on the next event.
                tracker.recycle();
                tracker = null;
                // A drag finishes when it is further than a quarter of the height or flung faster
                // than MIN_FLING_VELOCITY. For a height of 2000, a dy of exactly 500 is not enough
                // without a fling, and the photo slides back.
                if (dragging && (Math.abs(dy) > getHeight() / 4f || Math.abs(vy) > MIN_FLING_VELOCITY)) {
                    if (dragListener != null) {
                        dragListener.onDragFinished(photo, vx, vy);
                    }
                } else {
                    photo.animate().translationY(0).setDuration(200).start();
                    if (dragListener != null) {
                        dragListener.onDragTranslate(0);
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Told of a photo drag. Pages write it under either set of names.
     */
    public interface OnDragListener {
        default void onDragProgress(View view, float dragDistance, float percent) {
            onDrag(view, dragDistance, percent);
        }

        default void onDrag(View view, float dragDistance, float percent) {
        }

        default void onDragTranslate(float dragOffset) {
            onTranslate(dragOffset);
        }

        default void onTranslate(float translationY) {
        }

        default void onDragFinished(View dragView, float xVelocity, float yVelocity) {
        }
    }
}
