package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Turns a ViewPager2 to another page with a fake drag, so the turn takes the given time and
 * interpolator instead of the pager's own smooth scroll.
 */
public class PagerAnimHelper {

    private ValueAnimator animator;

    /**
     * A new turn may start only when no turn of this helper runs and nobody drags the pager.
     */
    public boolean canAnimate(ViewPager2 pager) {
        return pager != null && !pager.isFakeDragging() && pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                && (animator == null || !animator.isRunning());
    }

    public void animateToItem(final ViewPager2 pager, int item, long duration, TimeInterpolator interpolator) {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int pages = item - pager.getCurrentItem();
        int pageSize = pager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL ? pager.getWidth() : pager.getHeight();
        if (pages == 0 || pageSize <= 0 || item < 0 || item >= pager.getAdapter().getItemCount()) {
            return;
        }
        final int[] dragged = {0};
        animator = ValueAnimator.ofInt(0, pageSize * pages);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (pager.isFakeDragging()) {
                pager.fakeDragBy(-(value - dragged[0]));
            }
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                pager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (pager.isFakeDragging()) {
                    pager.endFakeDrag();
                }
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.start();
    }
}
