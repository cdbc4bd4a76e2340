/*
 * Shows a vertical window of adapter rows, rebuilt from scratch around currentItem whenever the
 * adapter, the row count or the current item changes. Drags are summed in dragged and turned into
 * one-row steps through setCurrentItem, which clamps the index, copies it into the adapter and
 * tells the changing listeners. The scrolling listeners hear only the start and end of each
 * gesture. Nothing shows until setViewAdapter is called.
 */
package com.tortemex.news2.wheel.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWheelChangedListener;
import unnamed.OnWheelScrollListener;
import unnamed.WheelAdapter;

/**
 * A picker wheel: visibleItems rows with the current item in the middle. Dragging up or down by
 * a row's height moves the current item by one.
 */
public class WheelView extends LinearLayout {

    public WheelAdapter adapter;
    public int visibleItems = 5;
    public int currentItem;
    public final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    public final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    public float lastY;
    /**
     * Drag distance in pixels not yet turned into a row step; negative means the finger moved up.
     */
    public float dragged;
    public boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setVisibleItems(int count) {
        // Zero or a negative count becomes one row.
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item, kept within the adapter's items, and tells the listeners.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // For example, with 10 items 12 becomes 9 and -3 becomes 0.
        int value = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // The child check lets the first call, made before any row exists, still build the rows
        // when the index equals the starting value.
        if (value == currentItem && getChildCount() > 0) {
            return;
        }
        int old = currentItem;
        currentItem = value;
        adapter.currentItem = value;
        rebuild();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, value);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public final void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.itemViews.clear();
        // With 5 rows and current item 3 this asks for items 1 to 5, so 3 sits in the middle row.
        // With 4 rows it asks for 1 to 4, and 3 sits one row below the middle. Near either end the
        // indices run below zero or past the last item.
        int half = visibleItems / 2;
        for (int index = currentItem - half; index < currentItem - half + visibleItems; index++) {
            View row = adapter.getItem(index, null, this);
            // An empty view stands in for a null row, so the wheel always has visibleItems
            // children and even row heights.
            if (row == null) {
                row = new View(getContext());
            }
            addView(row);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A 250-pixel view with 5 rows gives 50-pixel rows; the floor of 1 keeps the step loop
        // from spinning when the view has no height or no rows.
        int rowHeight = getChildCount() > 0 ? Math.max(1, getHeight() / getChildCount()) : 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                scrolling = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // A 120-pixel upward drag with 50-pixel rows moves two items on and keeps -20 for
                // the next move. At either end setCurrentItem leaves the item as it is, but
                // dragged still shrinks, so the loop ends.
                while (Math.abs(dragged) >= rowHeight) {
                    setCurrentItem(currentItem + (dragged < 0 ? 1 : -1));
                    dragged += dragged < 0 ? rowHeight : -rowHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that began with a down here reports its end.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
