/*
 * Supplies a single 300 ms linear ObjectAnimator that fades the view's alpha from startAlpha,
 * which defaults to 0 (fully transparent), up to 1 (fully opaque).
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

import kotlin.jvm.JvmOverloads

class AlphaFadeAnimation @JvmOverloads constructor(private val startAlpha: Float = 0f) : AnimatorProvider {

    override fun getAnimators(view: View): Array<Animator> = arrayOf(
            ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
    )
}
