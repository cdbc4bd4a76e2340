/*
 * Auto-advances a ViewPager2 of ad images on a Handler timer, one page per tick, for at most seven
 * moves per start. startAutoScroll resets the counter and posts message 100 after 1500 ms. Each
 * delivery calls scrollToNext and re-posts after 2000 ms while the count is below 7. stopAnim ends
 * a run by pinning the count at 7 and emptying the queue; it runs on detach, recycle, onStopAnim
 * and ON_PAUSE, while attach, onStartAnim and ON_RESUME start a fresh run.
 */
package com.tortemex.news2.channel.holder;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tortemex.news2.adapter.BigImgPagerAnimAdapter;
import com.ifext.newvideo.R;

import unnamed.IAnimViewHolderApi;
import unnamed.Logger;
import unnamed.PagerAnimHelper;

public class BigImgPagerTranslationAnimAdViewHolder extends BaseBigImgAdvViewHolder implements IAnimViewHolderApi {
    private static final String TAG = "BigImgAD_Translation";
    private ViewPager2 pager;

    private final PagerAnimHelper pageAnimator = new PagerAnimHelper();
    /**
     * Counts moves started in the current run; the value 7 means the run is finished or stopped,
     * and both scrollToNext and the handler stop there.
     */
    private int animCount = 0;
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the holder, so ticks run on
     * that thread. If every tick moves a page, a start at 0 ms gives moves at 1500, 3500 and so on
     * up to 13500 ms; after the seventh the count is 7 and nothing is re-posted.
     */
    private final Handler autoScrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 100) {
                scrollToNext();
                if (animCount < 7) {
                    autoScrollHandler.sendEmptyMessageDelayed(100, 2000);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public BigImgPagerTranslationAnimAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        pager = view.findViewById(R.id.ad_pager);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startAutoScroll();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        stopAnim();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        stopAnim();
    }

    private void scrollToNext() {
        if (animCount >= 7) {
            stopAnim();
            return;
        }
        if (pager == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (!(adapter instanceof BigImgPagerAnimAdapter)) {
            return;
        }
        if (((BigImgPagerAnimAdapter) adapter).hasMultipleImages()
                && pageAnimator.canAnimate(pager)) {
            // The count grows only when a move actually starts; a tick that finds a single image
            // or an animator that cannot run costs no move and still re-posts.
            animCount++;
            pageAnimator.animateToItem(pager, pager.getCurrentItem() + 1, 1200, new AccelerateDecelerateInterpolator());
        }
    }

    @Override
    public void onStartAnim() {
        startAutoScroll();
    }

    @Override
    public void onStopAnim() {
        stopAnim();
    }

    @Override
    public void setLifecycle(Lifecycle lifecycle) {
        super.setLifecycle(lifecycle);
        if (lifecycle != null) {
            // Lifecycle.addObserver brings a new observer up to the current state, so if the
            // lifecycle is already resumed, startAutoScroll runs at once. Each call adds another
            // observer, which removes itself on ON_DESTROY.
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startAutoScroll();
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        stopAnim();
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    private void stopAnim() {
        // Setting 7 rather than 0 makes a tick that is already being handled skip its re-post.
        animCount = 7;
        autoScrollHandler.removeCallbacksAndMessages(null);
        Logger.debug(TAG, "destroyAnim");
    }

    private void startAutoScroll() {
        if (pager == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // With fewer than two pages there is nothing to move to, so no timer starts.
        if (adapter.getItemCount() < 2) {
            return;
        }
        animCount = 0;
        // Drops earlier messages so that a restart never leaves two tick chains running at once.
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.sendEmptyMessageDelayed(100, 1500);
        Logger.debug(TAG, "startChangeToNextItem");
    }
}
