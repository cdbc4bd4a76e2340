/*
 * A horizontal RecyclerView whose constructor fixes a left-to-right linear layout and adds a
 * decoration that puts the gap before every tab except the first. A change to setItemSpace redraws
 * the gaps at once, while the interpolator and speed only take effect on the next scrollToTab.
 * scrollToTab records the tab as current and then either animates it to the centre or, when its
 * view is not laid out, jumps to it without centring.
 */
package com.tortemex.news2.new_topic.tab;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal strip of tabs that scrolls the chosen tab to its middle: itemSpace pixels between
 * tabs, the scroll taking the interpolator of its type (0 linear, 1 accelerating, 2 decelerating,
 * any other both) at the speed factor (1 normal, below 1 slower).
 */
public class AutoScrollHoriRecyclerView extends RecyclerView {

    /**
     * This is the scroll duration in milliseconds at speed 1. The duration is 300 divided by
     * scrollSpeed, so 0.5 gives 600 ms and 2 gives 150 ms.
     */
    public static final int BASE_DURATION = 300;

    public int itemSpace;
    public float scrollSpeed = 1f;
    public Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Updated by every scrollToTab call, even when the strip only jumps.
     */
    public int currentTab;

    public AutoScrollHoriRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoScrollHoriRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull State state) {
                // The check excludes both the first tab and views without an adapter position
                // (-1).
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = itemSpace;
                }
            }
        });
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        invalidateItemDecorations();
    }

    public void setScrollSpeed(float scrollSpeed) {
        // A zero or negative speed falls back to 1, which keeps the duration positive.
        this.scrollSpeed = scrollSpeed > 0 ? scrollSpeed : 1f;
    }

    public void setInterpolator(int type) {
        switch (type) {
            case 0:
                interpolator = new LinearInterpolator();
                break;
            case 1:
                interpolator = new AccelerateInterpolator();
                break;
            case 2:
                interpolator = new DecelerateInterpolator();
                break;
            default:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Scrolls the tab at position to the middle of the strip (at once when it is not laid out). */
    public void scrollToTab(int position) {
        currentTab = position;
        LayoutManager manager = getLayoutManager();
        // findViewByPosition returns null for a tab that is not currently laid out.
        View tab = manager == null ? null : manager.findViewByPosition(position);
        if (tab == null) {
            scrollToPosition(position);
            return;
        }
        // For example, a tab from 400 to 600 in a 720-wide strip gives 500 - 360 = 140, which
        // scrolls right by 140; a negative dx scrolls left.
        int dx = (tab.getLeft() + tab.getRight()) / 2 - getWidth() / 2;
        smoothScrollBy(dx, 0, interpolator, (int) (BASE_DURATION / scrollSpeed));
    }
}
