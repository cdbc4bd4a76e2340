/*
 * Adds fling detection to the loading, retry and empty-state wrapper. Once a drag listener is set,
 * each touch event goes to a FlingGestureHelper first, both when intercepted from children and
 * when delivered to this view, and any event it consumes stops there. The same listener is also
 * handed to a wrapped ChannelList.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.FlingGestureHelper;
import unnamed.DragListener;

/**
 * 可加载状态的包装类，包含加载中,超时重试,空白界面等状态,并可检测滑动事件.
 */
public class LoadableViewWithFlingDetector extends LoadableViewWrapper {

    /**
     * Stays null until setOnFlingListener runs, so until then every touch passes straight to the
     * superclass.
     */
    public FlingGestureHelper flingDetector;

    public LoadableViewWithFlingDetector(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (flingDetector != null && flingDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flingDetector != null && flingDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each call replaces the detector with a new one; a wrapped view of any type other than
     * ChannelList gets no listener.
     */
    public void setOnFlingListener(DragListener dragListener) {
        // 被包装的列表也需要收到滑动监听
        if (getWrappedView() instanceof ChannelList) {
            ((ChannelList) getWrappedView()).setOnFlingListener(dragListener);
        }
        flingDetector = FlingGestureHelper.create(dragListener);
    }


}
