package unnamed;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

/**
 * Hears how an image loaded into a view fares: failed, empty, and the start, frames and stop of
 * an animated one.
 */
public interface ImageCallback {

    void onFailed();

    void onEmpty();

    void onFrameDrawn(AnimatedDrawable2 drawable, int frameNumber);

    void onAnimationStart();

    void onAnimationStop();
}
