package com.tortemex.news2.reward_task.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * A button text that pulses (scales 1.0 to 1.21 and back, like the fixed task buttons) once
 * startAnim() is called, until the view leaves the window.
 */
class BreathTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var animators: List<ObjectAnimator>? = null

    fun startAnim() {
        if (animators != null) return
        animators = listOf("scaleX", "scaleY").map {
            ObjectAnimator.ofFloat(this, it, 1.0f, 1.21f).apply {
                duration = 500L
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators?.forEach { it.cancel() }
        animators = null
    }
}
