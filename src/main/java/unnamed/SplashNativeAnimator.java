/*
 * Shrinks the ad view into a target rectangle that the page sets in screen coordinates, over
 * DURATION milliseconds. startAnim calls onAnimStart first. onAnimEnd follows at once when there
 * is no usable target or the view has no size; otherwise it comes at the end of the view
 * animation.
 */
package unnamed;

import android.view.View;

/**
 * Shrinks the splash ad's view into the place the main screen gave for it (setTarget, in screen
 * coordinates). Without a target the animation ends at once.
 */
public class SplashNativeAnimator {

    public static final long DURATION = 500L;

    public final View adView;
    /**
     * -1 means no target yet; hasTarget also needs a positive width and height.
     */
    public int targetX = -1;
    public int targetY = -1;
    public float targetWidth;
    public float targetHeight;

    public SplashNativeAnimator(View adView) {
        this.adView = adView;
    }

    public void setTarget(int x, int y, float width, float height) {
        targetX = x;
        targetY = y;
        targetWidth = width;
        targetHeight = height;
    }

    public boolean hasTarget() {
        return targetX >= 0 && targetY >= 0 && targetWidth > 0 && targetHeight > 0;
    }

    public void startAnim(final SplashAnimListener listener) {
        listener.onAnimStart();
        if (adView == null || !hasTarget() || adView.getWidth() == 0 || adView.getHeight() == 0) {
            listener.onAnimEnd();
            return;
        }
        int[] location = new int[2];
        adView.getLocationOnScreen(location);
        // Example: a 1080x1920 view and a 270x480 target give a scale of 0.25 on both axes. With
        // the pivot at 0,0 the top-left corner stays fixed, so a view at (0,0) and a target at
        // (100,200) move by 100 and 200.
        float scaleX = targetWidth / adView.getWidth();
        float scaleY = targetHeight / adView.getHeight();
        adView.setPivotX(0);
        adView.setPivotY(0);
        adView.animate()
                .scaleX(scaleX).scaleY(scaleY)
                .translationX(targetX - location[0])
                .translationY(targetY - location[1])
                .setDuration(DURATION)
                .withEndAction(listener::onAnimEnd)
                .start();
    }

    /**
     * A cancelled ViewPropertyAnimator skips its withEndAction, so onAnimEnd is not called after
     * destroy.
     */
    public void destroy() {
        if (adView != null) {
            adView.animate().cancel();
        }
    }
}
