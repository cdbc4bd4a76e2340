package unnamed;

import android.view.View;

/**
 * A picture gallery screen, told by its pages about taps on a picture, the drag-to-close state and
 * the gallery being closed.
 */
public interface SlideListener {

    default void onViewTap(View view, float x, float y) {
    }

    default void onSlideStateChanged(int state) {
    }

    default void onFinish() {
    }
}
