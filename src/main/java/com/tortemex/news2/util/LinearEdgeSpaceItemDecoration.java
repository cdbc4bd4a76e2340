/*
 * Sets per-item offsets for a RecyclerView. The first item gets startSpace before it, every later
 * item gets space before it, and the last item gets endSpace after it. Vertical lists put these
 * offsets in top and bottom, and all other lists in left and right.
 */
package com.tortemex.news2.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a linear list: space between items, startSpace before the first and
 * endSpace after the last, along the list's orientation.
 */
public class LinearEdgeSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int startSpace;
    public final int endSpace;

    public LinearEdgeSpaceItemDecoration(int space, int startSpace, int endSpace) {
        this.space = space;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, position 0 gets startSpace and 0, positions 1 to 3 get space and 0, and
        // position 4 gets space and endSpace. A single item gets startSpace and endSpace.
        int before = position == 0 ? startSpace : space;
        int after = position == count - 1 ? endSpace : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and passes this test; any other manager
        // gets horizontal offsets.
        boolean vertical = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        if (vertical) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
