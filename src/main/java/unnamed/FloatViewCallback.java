package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told what happens to a float window (EasyFloatApi): made or not, shown, hidden, taken away,
 * touched and dragged. Every event has an empty default, so a callback overrides only the ones it
 * wants.
 */
public interface FloatViewCallback {

    /** The window was made (isCreated) with view as its content, or could not be (msg). */
    default void onCreated(boolean isCreated, String msg, View view) {
    }

    default void onShow(View view) {
    }

    default void onHide(View view) {
    }

    /** The window is taken away. */
    default void dismiss() {
    }

    /** Every touch on the window; it hands the event on to the touch events below. */
    default void onTouchEvent(View view, MotionEvent event) {
        onTouch(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(view, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(view, event);
                break;
            default:
                break;
        }
    }

    default void onTouch(View view, MotionEvent event) {
    }

    default void onTouchDown(View view, MotionEvent event) {
    }

    default void onTouchUp(View view, MotionEvent event) {
    }

    default void onDragStart(View view) {
    }

    default void onDrag(View view, MotionEvent event) {
    }

    default void onDragEnd(View view) {
    }
}
