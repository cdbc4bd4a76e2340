/*
 * Spaces RecyclerView items evenly. Every item gets the same offset on all four sides. The
 * parent's padding is set to minus that offset, or plus it when outward is true, so the outer
 * edges line up with that spacing.
 */
package com.tortemex.news2.widget.recyclerview_divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * StaggeredGridLayoutManager在瀑布流中，如果Item间距和外边距相等，可使用SpacesItemDecoration.java来定义瀑布流Item间距。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = 1;
    public boolean outward;

    public SpacesItemDecoration() {
    }

    public SpacesItemDecoration(int spacing) {
        // Integer halving: 10 gives 5 on each side, so two neighbouring items end up 10 apart.
        this.spacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = this.outward ? this.spacing : -this.spacing;
        parent.setPadding(spacing, spacing, spacing, spacing);
        parent.setClipToPadding(false);
        outRect.top = this.spacing;
        outRect.bottom = this.spacing;

        outRect.left = this.spacing;
        outRect.right = this.spacing;
    }
}
