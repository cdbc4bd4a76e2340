/*
 * Wraps a ScrollView so that each touch event passes first through a fling helper, which
 * setOnFlingListener builds. Until that call the helper is null and touches dispatch as usual.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.DragListener;
import unnamed.FlingGestureHelper;

/**
 * A ScrollView that also reports horizontal flings.
 */
public class ScrollerViewWithFlingDetector extends ScrollView {

    public FlingGestureHelper flingDetector;
    /** Whether the touch that ends a fling is kept from the children. */
    public boolean consumeFling;

    public ScrollerViewWithFlingDetector(Context context) {
        super(context);
    }

    public ScrollerViewWithFlingDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlingListener(DragListener listener, boolean consumeFling) {
        this.flingDetector = FlingGestureHelper.create(listener);
        this.consumeFling = consumeFling;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the helper claims an event and consumeFling is set, the event becomes ACTION_CANCEL
        // before normal dispatch. Children and the scroll then end their gesture instead of acting
        // on it. The event is still dispatched either way.
        if (flingDetector != null && flingDetector.onTouchEvent(ev) && consumeFling) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
