package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

/**
 * Slides the "pull up for more" bar at the foot of a channel list: positions are shares of its
 * height below its place (0 in place, 1 just out of sight). The bar shows while it moves and
 * ends with endVisibility.
 */
object PullBottomAnimator {
    private const val DURATION_MS = 300L

    fun animate(container: View?, image: ImageView?, from: Int, to: Int, endVisibility: Int) {
        val bar = container ?: return
        bar.animate().cancel()
        bar.visibility = View.VISIBLE
        image?.visibility = View.VISIBLE
        val height = bar.height.toFloat()
        bar.translationY = from * height
        bar.animate()
            .translationY(to * height)
            .setDuration(DURATION_MS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bar.animate().setListener(null)
                    bar.visibility = endVisibility
                }
            })
            .start()
    }
}
