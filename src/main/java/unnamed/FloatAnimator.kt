package unnamed

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern

/**
 * Makes the animations with which a float window comes in and goes; null means none.
 */
interface FloatAnimator {

    fun enterAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator?

    fun exitAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator?
}
