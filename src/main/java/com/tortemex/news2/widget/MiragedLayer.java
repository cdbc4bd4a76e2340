/*
 * A LinearLayout that draws its content shifted down by scrollTop and shifts touch coordinates
 * back to match. It hands vertical drags to a VerticalTouchListener: onInterceptTouchEvent claims
 * a gesture once it moves 10 px up or down, and onTouchEvent then forwards events to the listener.
 * Subclasses supply getZoomHeight, which onSizeChanged uses to keep scrollTop pinned across size
 * changes.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public abstract class MiragedLayer extends LinearLayout {

    /**
     * Copied from the layout bounds in onLayout, with the bottom extended by scrollTop in draw;
     * onTouchEvent rejects touches outside it.
     */
    public Rect scrollBounds = new Rect(0, 0, 0, 0);
    public int scrollTop = 0;

    public int touchStartY = 0;
    public boolean verticalDragging;
    public VerticalTouchListener verticalTouchListener;

    public interface VerticalTouchListener {
        boolean onVerticalTouch(MotionEvent event);
    }

    public MiragedLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view group without a background can have draw() skipped in favor of dispatchDraw(),
        // which would bypass the translation in draw; a transparent background keeps draw()
        // running.
        if (getBackground() == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children receive coordinates shifted up by scrollTop to match the canvas translation in
        // draw; onTouchEvent undoes the shift.
        event.offsetLocation(0, -scrollTop);
        requestFocus();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        scrollBounds.bottom = getMeasuredHeight() + scrollTop;
        canvas.translate(0, scrollTop);
        super.draw(canvas);
    }

    public int getScrollTop() {
        return scrollTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // E.g. down at y=100: a move to 108 gives delta 8 and is not intercepted, while a
                // move to 112 or 88 reaches 10 or more and claims the gesture. Horizontal movement
                // is not checked.
                touchStartY = (int) event.getY();
                verticalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (verticalDragging) {
                    return true;
                }
                int delta = (int) event.getY() - touchStartY;
                if (Math.abs(delta) >= 10) {
                    verticalDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scrollBounds.left = left;
        scrollBounds.top = top;
        scrollBounds.right = right;
        scrollBounds.bottom = bottom;
    }

    public abstract int getZoomHeight();

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps scrollTop pinned to zoom height minus view height: e.g. zoom 300, old height 200
        // and scrollTop 100, then a new height of 250 gives scrollTop 50. Any other scrollTop is
        // left unchanged.
        if (scrollTop == getZoomHeight() - oldh) {
            scrollTop = getZoomHeight() - h;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Restores the coordinates shifted in dispatchTouchEvent before the listener or the bounds
        // check sees them.
        event.offsetLocation(0, scrollTop);
        if (verticalDragging) {
            // Without a listener, a vertical drag falls through to the bounds check.
            if (verticalTouchListener != null) {
                return verticalTouchListener.onVerticalTouch(event);
            }
        }
        return scrollBounds.contains((int) event.getX(), (int) event.getY()) && super.onTouchEvent(event);
    }

    public void setVerticalTouchEventListener(VerticalTouchListener l) {
        this.verticalTouchListener = l;
    }

}
