/*
 * Hides a Lottie animation view once its animation ends or is cancelled, and makes the optional
 * anchor view visible in its place; start and repeat events do nothing.
 */
package unnamed

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class HideAnimViewListener(private val animView: LottieAnimationView, private val anchorView: View?) : Animator.AnimatorListener {
  override fun onAnimationStart(animation: Animator) {}
  override fun onAnimationEnd(animation: Animator) {
    animView.visibility = View.GONE
    if (anchorView != null) {
      anchorView.visibility = View.VISIBLE
    }
  }

  override fun onAnimationCancel(animation: Animator) {
    animView.visibility = View.GONE
    if (anchorView != null) {
      anchorView.visibility = View.VISIBLE
    }
  }

  override fun onAnimationRepeat(animation: Animator) {}
}
