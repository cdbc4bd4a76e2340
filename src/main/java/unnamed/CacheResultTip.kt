package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.material.snackbar.Snackbar
import com.ifext.newvideo.R

/**
 * The tip after a video was handed to the cache, or could not be: the success tip carries a
 * button that runs onView (opening "my cache"). It may be called from any thread; it shows on
 * the main thread.
 */
class CacheResultTip {

    fun showFailed(context: Context?) {
        if (context == null) return
        ToastUtil.show(context, context.getString(R.string.cache_tip_failed))
    }

    fun showSuccess(context: Context?, onView: () -> Unit) {
        if (context == null) return
        Handler(Looper.getMainLooper()).post {
            // Outside a page, or once it has closed, only the text is shown.
            if (context is Activity && !context.isFinishing) {
                Snackbar.make(context.findViewById(android.R.id.content), R.string.cache_tip_success, Snackbar.LENGTH_LONG)
                        .setAction(R.string.cache_tip_view) { onView() }
                        .show()
            } else {
                ToastUtil.show(context, context.getString(R.string.cache_tip_success))
            }
        }
    }
}
