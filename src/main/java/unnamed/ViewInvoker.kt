package unnamed

import android.view.View

/**
 * Called with a float window's content view once it is made, to fill it.
 */
fun interface ViewInvoker {
    fun invoke(view: View)
}
