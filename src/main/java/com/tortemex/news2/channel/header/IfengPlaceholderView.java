/*
 * Places the adapter's cells in one horizontal row of equal-width columns. It rebuilds them all
 * whenever the adapter reports a data change through the observer it registered. Dividers appear
 * only between cells, and a ColorDrawable divider is rewrapped so that its width follows
 * dividerWidth. A BaseFinanceAdapter also hears when the view is attached to or detached from the
 * window.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.BaseFinanceAdapter;
import unnamed.ItemModel;

/**
 * A channel list header that shows the cells of its adapter (stock quotes, market data, ads) side
 * by side, with dividers between them.
 */
public class IfengPlaceholderView extends LinearLayout {

    /**
     * Told about a tap on a cell: its position, the cell, and this view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, ViewGroup parent);
    }

    private ItemModel adapter;
    private OnItemClickListener onItemClick;
    /**
     * In pixels, with a default of 1; the sized divider reads it on each call, but LinearLayout
     * takes the width only when a divider is set.
     */
    private int dividerWidth = 1;
    /**
     * A single instance for the view's whole life, so setAdapter can unregister exactly the
     * observer it registered before.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public IfengPlaceholderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public ItemModel getAdapter() {
        return adapter;
    }

    public void setAdapter(ItemModel adapter) {
        // The old adapter must drop the observer first, or its later changes would keep rebuilding
        // this view with the new adapter's cells.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds at once even for a null adapter, which leaves the row empty.
        fill();
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        // The current divider is set again so LinearLayout reads the new width; it is already a
        // sized ColorDrawable, so its color carries over. Other drawables keep their own width.
        if (getDividerDrawable() instanceof ColorDrawable) {
            setDividerDrawable(getDividerDrawable());
        }
    }

    @Override
    public void setDividerDrawable(android.graphics.drawable.Drawable divider) {
        if (divider instanceof ColorDrawable) {
            // Keeps the color but reports dividerWidth as its width; for example, a width of 2
            // makes each gap between cells 2 pixels wide.
            ColorDrawable sized = new ColorDrawable(((ColorDrawable) divider).getColor()) {
                @Override
                public int getIntrinsicWidth() {
                    return dividerWidth;
                }
            };
            super.setDividerDrawable(sized);
        } else {
            super.setDividerDrawable(divider);
        }
    }

    private void fill() {
        // Old cells are removed first, so a rebuild never appends to a stale row.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Passes null as the view to convert, so each cell is a new view from the adapter rather
        // than a reused one.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View cell = adapter.getView(i, null, this);
            // A width of zero with a weight of 1 splits the row evenly: three cells each get one
            // third of the space left after the dividers.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            cell.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after the row was filled still
                // receives taps.
                if (onItemClick != null) {
                    onItemClick.onItemClick(position, v, IfengPlaceholderView.this);
                }
            });
            addView(cell, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a BaseFinanceAdapter is told; other adapters get no window events.
        if (adapter instanceof BaseFinanceAdapter) {
            ((BaseFinanceAdapter) adapter).onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The adapter is told before super runs, while the view still counts as attached.
        if (adapter instanceof BaseFinanceAdapter) {
            ((BaseFinanceAdapter) adapter).onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }
}
