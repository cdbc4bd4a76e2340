package unnamed

import android.view.View

/** Runs action once the view is ready: at once when it is attached to a window, else when it attaches. */
fun View.runWhenReady(action: () -> Unit) {
    ViewUtils2.postWhenReady(this) { action() }
}
