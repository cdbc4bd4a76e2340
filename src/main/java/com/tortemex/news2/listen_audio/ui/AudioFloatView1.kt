/*
 * A floating audio-player pill inside a parent layout, dragged by touch and snapped to the left or
 * right edge. Its position lives entirely in the MarginLayoutParams leftMargin and topMargin,
 * which every path writes back through layoutParams. Expanding and collapsing animate the
 * "transformWidth" property, whose setter resizes centerLayout, while the listeners move
 * leftMargin so a right-snapped pill keeps its right edge in place. The animating and touchEnabled
 * flags block re-entry and touches during animations. A single AutoHideRunnable collapses the pill
 * 4 seconds after toggle() or scheduleAutoHide().
 */
package com.tortemex.news2.listen_audio.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.databinding.AudioFloatViewLayoutBinding
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.view.CircleProgressBar
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.MarqueeTextView
import unnamed.Logger
import unnamed.ScreenUtil
import kotlin.math.sqrt

class AudioFloatView1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Touch-down point in view-local pixels; because each ACTION_MOVE shifts the view by its
     * offset from this point, the finger returns to the same local point and the offsets never
     * accumulate.
     */
    private var touchDownX = 0
    private var touchDownY = 0

    // 根View的params
    var rootParams: MarginLayoutParams? = null
    /**
     * Last width written by setTransformWidth; it starts at 0, so collapse() does nothing and
     * isExpanded() is false until an animation has run.
     */
    private var currentWidth = 0

    /*最低margin*/
    var margin_9 = 0
    /* width/height*/
    var statusHeight = 0
    /**
     * Drag lower bound for the top margin, which is the status bar height plus 80dp.
     */
    private var minTopMargin = 0
    var margin_bottom = 0
    /**
     * Starts at 0 and is not assigned in this class, so by default a drag can take the top down to
     * windowHeight.
     */
    var maxBottomMargin = 0
    private var screenWidth = 0

    /**
     * mMinWidth is the collapsed width; mMaxWidth leaves 9dp on each side, matching the margin_9
     * inset at both screen edges.
     */
    var mMinWidth = 0
    var mMaxWidth = 0
    var windowHeight = 0

    private var logTag = "AudioDetailControlView"
    // 执行动画的时候禁止触摸
    private var touchEnabled = true
    // 展开状态下松开手指吸附状态,默认吸附在右边
    private var snapToRight = true
    // 是否滑动了
    private var dragged = true
    private var animating = false
    /**
     * One shared instance, so removeCallbacks can cancel whatever delay is pending before a new
     * one is posted.
     */
    private val autoHideRunnable = AutoHideRunnable()

    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout.
     */
    var binding: AudioFloatViewLayoutBinding = AudioFloatViewLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    var audioFloatTitleLayout: LinearLayout? = null
    var audioFloatPlayOrPause: ImageView? = null
    var audioFloatNext: ImageView? = null
    var audioFloatImg: GalleryListRecyclingImageView? = null
    var audioFloatClose: ImageView? = null
    var audioFloatProgressBar: CircleProgressBar? = null
    var audioFloatTime: TextView? = null
    var audioFloatTitle: MarqueeTextView? = null
    var audioFloatProgressCenter: LottieAnimationView? = null
    var audioFloatProgressLayout: RelativeLayout? = null


    init {
        this.margin_9 = ScreenUtil.dp2px(context, 9f)
        this.statusHeight = ScreenUtil.getStatusBarHeight(context)
        this.minTopMargin = statusHeight + ScreenUtil.dp2px(context, 80f)
        this.margin_bottom = ScreenUtil.dp2px(context, 60f)
        this.windowHeight = ScreenUtil.getScreenHeight(context)
        this.screenWidth = ScreenUtil.getScreenWidth(context)
        this.mMinWidth = ScreenUtil.dp2px(context, 62f)
        this.mMaxWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 18f)
        // Layout params exist only once the view is attached, so the cast is deferred with post; a
        // parent that does not supply MarginLayoutParams makes this cast throw.
        this.binding.centerLayout.post { rootParams = layoutParams as MarginLayoutParams }
        this.audioFloatTitleLayout = binding.titleLayout
        this.audioFloatPlayOrPause = binding.playOrPauseButton
        this.audioFloatNext = binding.nextButton
        this.audioFloatImg = binding.coverImage
        this.audioFloatClose = binding.closeButton
        this.audioFloatProgressBar = binding.progressBar
        this.audioFloatTime = binding.timeText
        this.audioFloatTitle = binding.titleText
        this.audioFloatProgressCenter = binding.progressCenterAnimation
        this.audioFloatProgressLayout = binding.progressLayout
    }

    /**
     * Both branches compute startX + (endX - startX) * fraction; for example, start 500 and end 27
     * at fraction 0.5 give 263. It relies on rootParams already being set.
     */
    fun animateLeft(startX: Int, endX: Int, isAlignRight: Boolean) {
        val animator = ValueAnimator.ofFloat(startX.toFloat(), endX.toFloat())
        animator.duration = 400 // 动画持续时间（毫秒）
        animator.addUpdateListener { animation ->
            if (isAlignRight) {
                rootParams!!.leftMargin =
                    (startX - (startX - endX) * animation.animatedFraction).toInt()
            } else {
                rootParams!!.leftMargin =
                    (startX + (endX - startX) * animation.animatedFraction).toInt()
            }
            // Reassigning layoutParams makes the changed margin take effect on the next layout
            // pass.
            layoutParams = rootParams
            // Each frame copies the current margins into these AudioService fields.
            AudioService.bufferCount = rootParams!!.leftMargin
            AudioService.retryCount = rootParams!!.topMargin
        }
        animator.start()
    }

    /**
     * Reached only by name through the "transformWidth" property in collapse() and toggle(), which
     * look up public setters only; making it private, renaming it or letting it be stripped breaks
     * both animations.
     */
    @Keep
    fun setTransformWidth(target: Int) {
        // Called on every animator frame with the interpolated width.
        this.currentWidth = target
        if (binding.centerLayout != null) {
            adjustCenterLayout(target)
        }
    }

    /**
     * Always reports the event as handled, so this view keeps receiving the whole gesture while
     * children still see it through super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        super.dispatchTouchEvent(ev)
        return true
    }

    fun collapse() {
        removeCallbacks(autoHideRunnable)
        // A width at or below the minimum means the pill is already collapsed; touch is re-enabled
        // so an early exit cannot leave it locked.
        if (currentWidth <= mMinWidth || animating) {
            touchEnabled = true
            return
        }

        animating = true
        touchEnabled = false

        // Starts from the measured width rather than currentWidth, so a collapse can begin from a
        // partly expanded size.
        val anim = ObjectAnimator.ofInt(this@AudioFloatView1, "transformWidth", width, mMinWidth)

        //left
        rootParams = layoutParams as MarginLayoutParams
        // Only a right-snapped pill moves. With screenWidth 1080, mMinWidth 186, margin_9 27 and a
        // start of 27, leftMargin ends at 867, keeping the right edge 27px from the screen edge. A
        // left-snapped pill shrinks toward its left edge.
        if (snapToRight) {
            val startLeftMargin: Int = rootParams!!.leftMargin
            anim.addUpdateListener { animation ->
                val transPositionX =
                    (screenWidth - mMinWidth - margin_9 - startLeftMargin) * animation.animatedFraction
                rootParams!!.leftMargin = startLeftMargin + transPositionX.toInt()
                layoutParams = rootParams
            }
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                animatorViewCallBack?.onAnimationStart(false)
            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
                touchEnabled = true

                // The views are hidden only after the shrink ends; toggle() shows them again
                // before it expands.
                binding.closeButton.visibility = GONE
                binding.centerLayout.visibility = GONE
            }

            // A cancel resets the flags but leaves the close button and centerLayout visible.
            override fun onAnimationCancel(animation: Animator) {
                touchEnabled = true
                animating = false
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.duration = 300
        anim.interpolator = AccelerateInterpolator()
        anim.start()
    }

    /**
     * An inner class, so run() collapses this instance.
     */
    inner class AutoHideRunnable : Runnable {
        override fun run() {
            collapse()
        }
    }

    fun isAnimating(): Boolean {
        return animating
    }

    fun isExpanded(): Boolean {
        // Uses exact equality, so a width left halfway by a cancelled animation counts as not
        // expanded.
        return currentWidth == mMaxWidth
    }

    fun scheduleAutoHide() {
        removeCallbacks(autoHideRunnable)
        postDelayed(autoHideRunnable, 4000)
    }

    /**
     * 切换展开和收缩
     */
    fun toggle() {
        // The start value is the opposite endpoint, not the current width. Unlike collapse(),
        // toggle() does not check animating before starting.
        val isExpand: Boolean = isExpanded()

        val endValue = if (isExpand) mMinWidth else mMaxWidth
        val anim = ObjectAnimator.ofInt(
            this@AudioFloatView1,
            "transformWidth",
            if (isExpand) mMaxWidth else mMinWidth,
            endValue
        )

        animating = true
        touchEnabled = false

        // Both views are shown in either direction, so the resizing centerLayout stays visible
        // while the width animates.
        binding.closeButton.visibility = VISIBLE
        binding.centerLayout.visibility = VISIBLE

        //left
        rootParams = layoutParams as MarginLayoutParams
        if (snapToRight) {
            val startLeftMargin: Int = rootParams!!.leftMargin
            // leftMargin moves linearly from its start to margin_9; for example, 867 becomes 27 at
            // fraction 1.
            anim.addUpdateListener { animation ->
                // 总关距离：等于展开后的关距
                val transPositionX =
                    (startLeftMargin - margin_9) * animation.animatedFraction
                rootParams!!.leftMargin = startLeftMargin - transPositionX.toInt()
                layoutParams = rootParams
                Logger.log(logTag, "${rootParams!!.leftMargin}====")
            }
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                touchEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // Reports the new state, the inverse of the state captured before the animation
                // started.
                animatorViewCallBack?.onAnimationEnd(!isExpand, snapToRight)
                animating = false
                touchEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {
                animating = false
                touchEnabled = true
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.duration = 300
        anim.interpolator = AccelerateInterpolator()
        anim.start()
        // If this toggle collapsed the pill, the later collapse() returns early because
        // currentWidth is already mMinWidth.
        removeCallbacks(autoHideRunnable)
        postDelayed(autoHideRunnable, 4000)

    }

    fun adjustCenterLayout(transformWidth: Int) {
        // 减去左右连接图标的宽度--剩余展示标题文字的空间
        val spaceWith = transformWidth - (binding.circleLeftImage.width + binding.circleRightImage.width)

        val lp: ViewGroup.LayoutParams = binding.centerLayout.layoutParams
        // Negative space is clamped to 0 so layoutParams never receives a negative width.
        lp.width = if (spaceWith <= 0) 0 else spaceWith
        binding.centerLayout.layoutParams = lp
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While an animation runs, events are ignored for movement, but the return value below
        // still depends on dragged.
        if (touchEnabled) {
            //lastY   手指的距离顶部的距离
            val lastX = event.x.toInt()
            val lastY = event.y.toInt()
            Logger.log(logTag, "onTouchEvent")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x.toInt()
                    touchDownY = event.y.toInt()
                    //这里应该根据子view来进行判断事件传递是，还是自己来处理,利用这个标志来判定，等ACTION_UP的时候进行判定
                    dragged = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx: Int = lastX - touchDownX
                    val dy: Int = lastY - touchDownY
                    //超出scroll的阀值，那么就要开始移动
                    if (!this@AudioFloatView1.dragged) {
                        // A 4px Euclidean threshold; for example, dx 3 and dy 3 give about 4.24
                        // and start a drag. Once set, dragged stays true until the next
                        // ACTION_DOWN.
                        this@AudioFloatView1.dragged = sqrt((dx * dx + dy * dy).toDouble()) >= 4
                    }
                    var l = left + dx
                    // Horizontal bounds run from margin_9 to the spot where a collapsed pill's
                    // right edge sits margin_9 from the screen edge.
                    if (l < margin_9) {
                        l = margin_9
                    } else {
                        if (l > screenWidth - mMinWidth - margin_9) {
                            l = screenWidth - mMinWidth - margin_9
                        }
                    }
                    var t = top + dy
                    if (t < minTopMargin) {
                        t = minTopMargin
                    } else {
                        if (t > windowHeight - maxBottomMargin) {
                            t = windowHeight - maxBottomMargin
                        }
                    }
                    val params = layoutParams as MarginLayoutParams
                    params.leftMargin = l
                    params.topMargin = t
                    layoutParams = params
                }

                MotionEvent.ACTION_UP -> {
                    if (this@AudioFloatView1.dragged) {
                        // Snaps by the centre of the collapsed width; with screenWidth 1080,
                        // mMinWidth 186 and left 400, 493 is less than 540, so it animates to
                        // margin_9 on the left.
                        val isAlignRight = left + mMinWidth / 2 > screenWidth / 2
                        snapToRight = isAlignRight
                        animateLeft(left, if (isAlignRight) screenWidth - mMinWidth - margin_9 else margin_9, snapToRight)
                    }
                }
            }
        }
        // A tap that never crossed the threshold goes to super so click handling still works; a
        // drag is consumed.
        return if (!this.dragged) {
            super.onTouchEvent(event)
        } else this.dragged
    }

    private var animatorViewCallBack: AnimatorViewCallBack? = null

    /**
     * Implemented by the host; collapse() reports only start events and toggle() reports only end
     * events.
     */
    interface AnimatorViewCallBack {
        fun onAnimationStart(expanded: Boolean)
        fun onAnimationEnd(expanded: Boolean, snapToRight: Boolean)
    }

    fun setAnimatorViewCallBack(animatorViewCallBack: AnimatorViewCallBack) {
        this.animatorViewCallBack = animatorViewCallBack
    }
}
