/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks through a
 * GestureDetector. onInterceptTouchEvent feeds events to the detector and reports a click when the
 * detector recognises a single tap over a child. Long presses are reported from the detector's own
 * callback. For a UniversalRecyclerView, header and footer rows are filtered out and positions
 * pass through getRealPosition. No event is intercepted, so the list still scrolls normally.
 */
package com.jaltavia.view.recyclerview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerOnItemClickListener implements RecyclerView.OnItemTouchListener {

    public ItemClickCallback callback;
    public GestureDetector gestureDetector;

    public RecyclerOnItemClickListener(Context context, final RecyclerView recyclerView,ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the tap-up, which
                // onInterceptTouchEvent treats as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The child is looked up under the press point when the long press fires, not when
                // the touch began.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (isSelectableItem(recyclerView, childView) && childView != null && RecyclerOnItemClickListener.this.callback != null) {
                    RecyclerOnItemClickListener.this.callback.onItemLongClick(childView, getItemPosition(recyclerView, childView));
                }
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv,MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector sees an event only when there is a child under it and a callback is set;
        // events outside children never reach it.
        if (childView != null && callback != null && gestureDetector.onTouchEvent(e)) {
            if (isSelectableItem(rv,childView)){
                callback.onItemClick(childView, getItemPosition(rv,childView));
            }
        }
        // Always false, so the list handles every event itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv,MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    /**
     * 获取去掉头部后的条目位置
     */
    public final int getItemPosition(@NonNull RecyclerView rv,@NonNull View childView) {
        // Layout position, counting header rows.
        int position = rv.getChildLayoutPosition(childView);
        if (rv instanceof UniversalRecyclerView) {
            return ((UniversalRecyclerView) rv).getRealPosition(position);
        }
        return position;
    }

    /**
     * 判断是否为头尾view以外的普通条目
     */
    public final boolean isSelectableItem(@NonNull RecyclerView rv,@NonNull View childView) {
        int position = rv.getChildLayoutPosition(childView);
        if (rv instanceof UniversalRecyclerView) {
            UniversalRecyclerView recyclerView = (UniversalRecyclerView) rv;
            int headerCount = recyclerView.getHeaderViewsCount();
            // Normal rows run from headerCount up to the item count minus the footers, e.g. 1
            // header, 2 footers and 13 items allow positions 1 to 10.
            int normalItemCount = recyclerView.getItemCount() - recyclerView.getFooterViewsCount();
            return position >= headerCount && position < normalItemCount;
        }
        // In any other RecyclerView every row counts as selectable.
        return true;
    }

    public interface ItemClickCallback {

        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }

}
