/*
 * Calls onTailReached when a RecyclerView's last items are on screen, both on each downward scroll
 * step and when scrolling stops at the end of a list that is not at its top.
 */
package com.jaltavia.view.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onTailReached once the last item of the list comes into view while scrolling down, or
 * when a scroll stops there.
 */
public abstract class AutoTailLoadScrollListener extends RecyclerView.OnScrollListener {

    /** How many items before the end count as the end. */
    public int threshold = 1;

    public abstract void onTailReached(View view);

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Fires on every downward step while the tail is in view, so onTailReached may run many
        // times in a row.
        if (dy > 0 && isAtTail(recyclerView)) {
            onTailReached(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // A list still at its top, such as a short one whose items all fit, is not reported when
        // scrolling stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtTail(recyclerView) && recyclerView.canScrollVertically(-1)) {
            onTailReached(recyclerView);
        }
    }

    public boolean isAtTail(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return false;
        }
        int total = lm.getItemCount();
        if (total == 0) {
            return false;
        }
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = -1;
            for (int p : positions) {
                last = Math.max(last, p);
            }
        } else {
            return false;
        }
        // With threshold 1 and 20 items, position 19 must be visible; with threshold 3, position
        // 17 is enough.
        return last >= total - threshold;
    }
}
