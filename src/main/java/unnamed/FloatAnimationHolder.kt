/*
 * Creates the enter and exit animators for a floating window by passing its view, layout params,
 * window manager and side pattern to the config's floatAnimator.
 */
package unnamed

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import com.tortemex.news2.widget.videofloat.easyfloat.data.FloatConfig

internal class FloatAnimationHolder(
    private val view: View,
    private val layoutParams: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val config: FloatConfig
) {

    /**
     * Both methods return null when the config has no floatAnimator, so callers must cope with
     * having no animation.
     */
    fun createEnterAnimator(): Animator? {
        return config.floatAnimator?.enterAnim(
            view, layoutParams, windowManager, config.sidePattern
        )
    }

    fun createExitAnimator(): Animator? {
        return config.floatAnimator?.let {
            return@let it.exitAnim(
                view, layoutParams, windowManager, config.sidePattern
            )
        }
    }
}
