/*
 * Moves the list by STEP_PX every FRAME_MS through a Runnable that posts itself again while
 * running is set, so start and stop only flip the flag and post or cancel the next step. Attaching
 * to a window starts it and detaching stops it. A touch pauses it from finger down until the
 * finger lifts or the gesture is cancelled.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls on by itself, a few pixels a frame, while it is attached and not touched.
 */
public class AutoScrollRecyclerView extends RecyclerView {
    public static final int STEP_PX = 2;
    public static final long FRAME_MS = 16;

    public boolean running;
    public final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Both axes get the step; RecyclerView applies only those its layout manager can
                // scroll, which comes to at most about 125 pixels a second.
                scrollBy(STEP_PX, STEP_PX);
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // The guard keeps a second call from starting a second chain of steps, which would double
        // the speed.
        if (!running) {
            running = true;
            postDelayed(scrollStep, FRAME_MS);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(scrollStep);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }
}
