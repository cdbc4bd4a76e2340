/*
 * A draggable floating badge for the reading reward timer. It inflates its layout, shows either a
 * login prompt or the progress and coin area depending on login state, and lets the user move it
 * within screen bounds. Sizes are taken from screen metrics at construction, and rootParams is
 * captured later through post for the snap animation. ACTION_DOWN records the touch point,
 * ACTION_MOVE rewrites the margins within clamped bounds, and ACTION_UP after a real drag animates
 * the badge to the nearer side edge over 400 ms.
 */
package com.tortemex.news2.reward_task.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tortemex.news2.databinding.RewardTimeCountBinding
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.video_module.utils.UserUtils

import unnamed.Logger
import unnamed.ScreenUtil

class RewardTimeFloatView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0 ) : FrameLayout(context!!, attributeSet, defStyleAttr) {

    lateinit var binding: RewardTimeCountBinding
    /**
     * The lower bound is windowHeight minus this value. At the default of 0, topMargin may reach
     * the full screen height.
     */
    var maxBottomMargin = 0
    private val logTag = "RewardTimeFloatView"
    private val draggable: Boolean = true

    private var snapToRight = true
    /**
     * This starts as true until the first ACTION_DOWN resets it, and the return value of
     * onTouchEvent depends on it.
     */
    private var moved = true
    private var touchDownX = 0
    private var touchDownY = 0

    var margin_9 = 0
    var margin_bottom = 0
    var statusHeight = 0
    private var topLimit = 0
    var windowHeight = 0
    private var windowWidth = 0
    /**
     * mMinWidth is the width used for the right clamp and the snap-centre test. mMaxWidth is not
     * read in this file.
     */
    var mMinWidth = 0// 决定控件摆件
    var mMaxWidth = 0
    /**
     * This stays null until the posted block runs, and animateToEdge dereferences it with !!.
     */
    var rootParams: ViewGroup.MarginLayoutParams? = null

    /**
     * These getters return null while binding is uninitialised; after init they always return the
     * child view.
     */
    val ivClose: View?
        get() {
            return if (::binding.isInitialized) {
                binding.ivClose
            } else {
                null
            }
        }

    val rlRewardTimeLeft: View?
        get() {
            return if (::binding.isInitialized) {
                binding.rlRewardTimeLeft
            } else {
                null
            }
        }

    val rlRewardTimeProgress: View?
        get() {
            return if (::binding.isInitialized) {
                binding.rlRewardTimeProgress
            } else {
                null
            }
        }

    init {
        binding = RewardTimeCountBinding.inflate(LayoutInflater.from(context), this, true)
        margin_9 = ScreenUtil.dip2px(context, 9f)
        statusHeight = ScreenUtil.getStatusBarHeight(context)
        // For example, at density 3 with a 72 px status bar, topLimit = 240 + 72 = 312 px.
        topLimit = ScreenUtil.dip2px(context, 80f) + statusHeight
        margin_bottom = ScreenUtil.dip2px(context, 60f)
        windowHeight = ScreenUtil.getScreenHeight(context)
        windowWidth = ScreenUtil.getScreenWidth(context)
        mMinWidth = ScreenUtil.dip2px(context, 62f)
        mMaxWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 18f)
        // The post defers the read until the parent has attached its own layout params to this
        // view.
        binding.rlRewardTimeLeft.post {
            rootParams = layoutParams as ViewGroup.MarginLayoutParams
        }
        refreshView()
    }

    fun refreshView() {
        if (UserUtils.isLoggedIn()) {
            showLoggedInView()
        } else {
            showLoggedOutView()
        }
    }

    fun showLoggedInView() {
        binding.rlRewardTimeLeft?.visibility = View.GONE
        binding.rlRewardTimeProgress?.visibility = View.VISIBLE
    }

    fun showLoggedOutView() {
        binding.rlRewardTimeLeft?.visibility = View.VISIBLE
        binding.rlRewardTimeProgress?.visibility = View.GONE
    }

    /**
     * 始终消费触摸事件，保证拖动手势完整传到本控件
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Children still receive each event through super, but its result is dropped.
        super.dispatchTouchEvent(event)
        return true
    }

    /**
     * The badge's leftMargin moves from start to end using the linear animated fraction, and both
     * branches compute the same value. For example, start 500, end 27, fraction 0.5 gives 263.
     */
    fun animateToEdge(start: Int, end: Int, toRight: Boolean) {
        val valueAnim = ValueAnimator.ofFloat(start.toFloat(), end.toFloat()).setDuration(400)
        valueAnim.addUpdateListener {
            if (toRight) {
                //从左向右
                rootParams!!.leftMargin = (start - (start - end) * it.animatedFraction).toInt()
            } else {
                //从右向左
                rootParams!!.leftMargin = (start + (end - start) * it.animatedFraction).toInt()
            }

            // Reassigning the layout params each frame makes the new margin take effect.
            layoutParams = rootParams
        }
        valueAnim.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (draggable) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            Logger.debug(logTag, "onTouchEvent")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // These coordinates are relative to the view, not the screen.
                    touchDownX = event.x.toInt()
                    touchDownY = event.y.toInt()
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x0 = x - touchDownX//距离上一次的位置
                    val y0 = y - touchDownY
                    if (!moved) {
                        //移动距离达到阈值才视为拖动
                        moved = Math.sqrt((x0 * x0 + y0 * y0).toDouble()) >= 4.0
                    }
                    // The new position is the current left and top plus the offset from the down
                    // point.
                    var leftMargin = left + x0
                    var topMargin = top + y0

                    //控制边界
                    if (leftMargin < margin_9) {
                        //左边界
                        leftMargin = margin_9
                    } else if (leftMargin > windowWidth - mMinWidth - margin_9) {
                        //右边界
                        leftMargin = windowWidth - mMinWidth - margin_9
                    }

                    // The vertical range runs from topLimit to windowHeight - maxBottomMargin.
                    if (topMargin < topLimit) {
                        //上边界
                        topMargin = topLimit
                    } else if (topMargin > windowHeight - maxBottomMargin) {
                        //下边界
                        topMargin = windowHeight - maxBottomMargin
                    }

                    // This local variable shadows the rootParams field, so the field is not
                    // updated by dragging.
                    val rootParams = layoutParams as ViewGroup.MarginLayoutParams
                    rootParams.leftMargin = leftMargin
                    rootParams.topMargin = topMargin
                    layoutParams = rootParams

                }
                MotionEvent.ACTION_UP ->
                    if (moved) {
                        //控件中心在屏幕右半边时吸附到右边缘，否则吸附到左边缘
                        snapToRight = left + mMinWidth / 2 > windowWidth / 2
                        val right = windowWidth - mMinWidth - margin_9
                        animateToEdge(left, if (snapToRight) right else margin_9, snapToRight)
                    }
            }
        }
        // After a drag the event is consumed. Otherwise FrameLayout's default handling decides.
        return if (moved) moved else super.onTouchEvent(event)
    }

    fun setCoinTxt(coins: String?) {
        // The text is cleared first, so a null argument leaves the coin label empty.
        binding.tvCoin.text = ""
        coins?.let { binding.tvCoin.text = it }
    }
}
