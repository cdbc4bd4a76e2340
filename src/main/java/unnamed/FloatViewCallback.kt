package unnamed

import android.view.MotionEvent
import android.view.View

/**
 * Told what happens to a float window (EasyFloatApi): made or not, shown, hidden, taken away,
 * touched and dragged. Every event has an empty default, so a callback overrides only the ones it
 * wants.
 */
interface FloatViewCallback {

    /** The window was made ([isCreated]) with [view] as its content, or could not be ([msg]). */
    fun onCreated(isCreated: Boolean, msg: String?, view: View?) {}

    fun onShow(view: View) {}

    fun onHide(view: View) {}

    /** The window is taken away. */
    fun dismiss() {}

    /** Every touch on the window; it hands the event on to the touch events below. */
    fun onTouchEvent(view: View, event: MotionEvent) {
        onTouch(view, event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onTouchDown(view, event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onTouchUp(view, event)
        }
    }

    fun onTouch(view: View, event: MotionEvent) {}

    fun onTouchDown(view: View, event: MotionEvent) {}

    fun onTouchUp(view: View, event: MotionEvent) {}

    fun onDragStart(view: View) {}

    fun onDrag(view: View, event: MotionEvent) {}

    fun onDragEnd(view: View) {}
}
