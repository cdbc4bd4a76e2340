/*
 * Draws 27 labels evenly down the view and maps a touch's height to one of them. While the finger
 * is down, onTouchEvent shows the label in the overlay and asks positionOf for a list position,
 * taken from the adapter's SectionIndexer when it has one or else from the first matching item;
 * lifting or cancelling hides the overlay.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * The letter bar beside a list sorted by letter. Touching a letter shows it in the overlay text
 * and moves the list to the first entry under that letter.
 */
public class IfengSideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ListView listView;
    public TextView overlay;

    public IfengSideBar(Context context) {
        this(context, null);
    }

    public IfengSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets an equal slice with its baseline 80% down it: height 540 gives 20 px
        // slices and the first baseline at 16 px.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (overlay != null) {
                overlay.setVisibility(INVISIBLE);
            }
            // Consuming every event keeps the move events coming, so dragging along the bar keeps
            // moving the list.
            return true;
        }
        // Height 540 and y 100 give 100/540*27 = 5, the label F; a drag above or below the bar is
        // clamped to the first or last label.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (overlay != null) {
            overlay.setText(LETTERS[index]);
            overlay.setVisibility(VISIBLE);
        }
        int position = positionOf(index);
        if (listView != null && position >= 0) {
            listView.setSelection(position);
        }
        return true;
    }

    /**
     * The list position of the first entry under the letter at index, or -1 when none.
     */
    public final int positionOf(int index) {
        if (listView == null || listView.getAdapter() == null) {
            return -1;
        }
        ListAdapter adapter = listView.getAdapter();
        // A list with a footer hands out its wrapper; the sections are the wrapped adapter's.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // The label index is passed as the section index, so the adapter's sections must
            // follow the same A to Z then # order.
            return ((SectionIndexer) adapter).getPositionForSection(index);
        }
        // Without an indexer, a linear scan compares each item's upper-cased toString; # matches
        // only text that starts with #.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null && item.toString().toUpperCase().startsWith(LETTERS[index])) {
                return i;
            }
        }
        return -1;
    }
}
