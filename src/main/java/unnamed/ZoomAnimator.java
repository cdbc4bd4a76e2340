package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Zooms a view from a box on the screen (the spot the ad came from) to its own place, and back.
 * The callback hears when the view has opened (false) or closed again (true); with no box to zoom
 * from it hears onFallback.
 */
public class ZoomAnimator {
    public static final long DURATION_MS = 300;

    public final Activity activity;
    public final float boxX;
    public final float boxY;
    public final float boxWidth;
    public final float boxHeight;
    public final Callback callback;

    public ZoomAnimator(Activity activity, float boxX, float boxY, float boxWidth, float boxHeight, Callback callback) {
        this.activity = activity;
        this.boxX = boxX;
        this.boxY = boxY;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.callback = callback;
    }

    public void show(View view) {
        if (boxWidth <= 0 || boxHeight <= 0) {
            callback.onFallback();
            return;
        }
        view.post(() -> {
            placeAtBox(view);
            animate(view, 1f, 1f, 0f, 0f, false);
        });
    }

    public void hide(View view) {
        if (boxWidth <= 0 || boxHeight <= 0 || view.getWidth() == 0) {
            callback.onCloseStateChanged(true);
            return;
        }
        float[] box = boxTransform(view);
        animate(view, box[0], box[1], box[2], box[3], true);
    }

    public final void placeAtBox(View view) {
        float[] box = boxTransform(view);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(box[0]);
        view.setScaleY(box[1]);
        view.setTranslationX(box[2]);
        view.setTranslationY(box[3]);
    }

    /**
     * Scale x, scale y, translation x and translation y that lay the view over the box.
     */
    public final float[] boxTransform(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float left = location[0] - view.getTranslationX();
        float top = location[1] - view.getTranslationY();
        return new float[]{boxWidth / Math.max(1, view.getWidth()), boxHeight / Math.max(1, view.getHeight()),
                boxX - left, boxY - top};
    }

    public final void animate(View view, float scaleX, float scaleY, float x, float y, boolean closing) {
        view.setPivotX(0);
        view.setPivotY(0);
        view.animate().scaleX(scaleX).scaleY(scaleY).translationX(x).translationY(y).setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callback.onCloseStateChanged(closing);
                    }
                }).start();
    }

    public interface Callback {
        void onFallback();

        /**
         * True once the view has zoomed back into the box, false once it has opened.
         */
        void onCloseStateChanged(boolean closed);
    }
}
