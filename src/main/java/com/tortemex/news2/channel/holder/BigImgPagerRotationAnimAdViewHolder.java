/*
 * Turns the pages of a ViewPager2 of ad images in step with the scrolling of the surrounding list.
 * A listener registered with the inherited scrollHelper receives scroll offsets. Past
 * swipeThreshold, a positive offset moves one page forward and a negative one moves one page back,
 * each through PagerAnimHelper. The listener is registered on attach and onStartAnim and removed
 * on detach and onStopAnim, so the most recent of those calls decides whether offsets still turn
 * pages.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tortemex.news2.adapter.BigImgPagerAnimAdapter;
import com.ifext.newvideo.R;

import unnamed.DensityUtil;
import unnamed.IAnimViewHolderApi;
import unnamed.Logger;
import unnamed.PagerAnimHelper;
import unnamed.ScrollOffsetListener;

public class BigImgPagerRotationAnimAdViewHolder extends BaseBigImgAdvViewHolder implements IAnimViewHolderApi {
    /**
     * Set in initView, and null until then or if the layout has no ad_pager view; every paging
     * method returns early on null.
     */
    private ViewPager2 pager;

    private final PagerAnimHelper pageAnimator = new PagerAnimHelper();
    // Turns the pager one page forward or back once the list has scrolled far enough
    private final ScrollOffsetListener scrollListener = scrollOffset -> {
        // Example: an offset of swipeThreshold + 1 moves forward and one of -(swipeThreshold + 1)
        // moves back, while an offset exactly equal to the threshold, or zero, moves nothing.
        if (Math.abs(scrollOffset) > swipeThreshold) {
            autoScroll(scrollOffset > 0);
        }
    };

    public BigImgPagerRotationAnimAdViewHolder(View itemView) {
        super(itemView);
    }

    private void removeScrollListener() {
        if (scrollHelper != null) {
            scrollHelper.removeListener(scrollListener);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        pager = view.findViewById(R.id.ad_pager);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        addScrollListener();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        removeScrollListener();
    }

    private void showNextItem() {
        if (pager == null) {
            return;
        }
        Logger.debug("BigImgAD_Rotation", "changeToNextItem");
        pageAnimator.animateToItem(pager, pager.getCurrentItem() + 1, 1200, new AccelerateDecelerateInterpolator());
    }

    private void showPrevItem() {
        if (pager == null) {
            return;
        }
        Logger.debug("BigImgAD_Rotation", "changeToNextItem");
        pageAnimator.animateToItem(pager, pager.getCurrentItem() - 1, 1200, new AccelerateDecelerateInterpolator());
    }

    private void autoScroll(boolean scrollToNext) {
        if (pager == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (!(adapter instanceof BigImgPagerAnimAdapter)) {
            return;
        }
        // One image leaves no page to turn to, and canAnimate keeps a new move from starting while
        // the helper reports it cannot animate the pager.
        if (((BigImgPagerAnimAdapter) adapter).hasMultipleImages()
                && pageAnimator.canAnimate(pager)) {
            if (scrollToNext) {
                showNextItem();
            } else {
                showPrevItem();
            }
        }
    }

    @Override
    public ScrollOffsetListener getScrollListener() {
        return this.scrollListener;
    }

    @Override
    public void onStopAnim() {
        removeScrollListener();
    }

    @Override
    public void onStartAnim() {
        addScrollListener();
    }

    private void addScrollListener() {
        if (scrollHelper != null) {
            scrollHelper.addListener(scrollListener);
        }
    }

    /**
     * Static, so it is computed once when the class initialises and is ready before any listener
     * call, even though it is declared after the lambda that reads it.
     */
    private static final int swipeThreshold = DensityUtil.dp2px(96.0F);
}
