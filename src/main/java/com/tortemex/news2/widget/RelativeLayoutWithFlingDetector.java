/*
 * A RelativeLayout that sends each touch event to an optional fling helper, both when intercepting
 * from its children and in its own touch handling, and consumes the event whenever the helper
 * reports that it handled it.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.DragListener;
import unnamed.FlingGestureHelper;

public class RelativeLayoutWithFlingDetector extends RelativeLayout {
    public FlingGestureHelper gestureDetector;

    public RelativeLayoutWithFlingDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the child views.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnFlingListener(DragListener touchableListener) {
        // Being long-clickable makes the base onTouchEvent claim ACTION_DOWN, so the later events
        // of the gesture reach the helper.
        setLongClickable(true);
        gestureDetector = FlingGestureHelper.create(touchableListener);
    }
}
