package com.tortemex.news2.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lets a page be swiped away to the right. Attached to an activity it takes the window's content
 * inside itself; a rightward drag moves the content, and one let go past a third of the width
 * tells the listener that the page was dismissed, otherwise the content slides back.
 */
public class SwipeDismissLayout extends FrameLayout {

    public OnDismissedListener dismissedListener;
    public boolean swipeable = true;
    public View content;
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean dragging;

    public SwipeDismissLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the activity's content view into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void setOnDismissedListener(OnDismissedListener listener) {
        dismissedListener = listener;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeable || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                if (dx > touchSlop && dx > 2 * Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging || content == null) {
            return super.onTouchEvent(event);
        }
        float dx = Math.max(0, event.getRawX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dx > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).setDuration(150)
                            .withEndAction(() -> {
                                if (dismissedListener != null) {
                                    dismissedListener.onDismissed(this);
                                }
                            }).start();
                } else {
                    content.animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnDismissedListener {
        void onDismissed(SwipeDismissLayout layout);
    }
}
