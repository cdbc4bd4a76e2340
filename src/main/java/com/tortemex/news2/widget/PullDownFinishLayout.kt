/*
 * Lets the user pull the content down to dismiss it once the attached RecyclerView sits at its
 * top. onInterceptTouchEvent takes over a downward drag past touchSlop, and onTouchEvent then
 * moves the content with the finger. On release, a pull of at least pullDistance slides the
 * content out and calls OnPullDownListener, while a shorter pull springs back, both animated
 * through the Scroller and computeScroll. setChildRecycleView must come before setPullDownListener
 * and before any of this works.
 */
package com.tortemex.news2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.Scroller

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.R

import kotlin.math.abs

class PullDownFinishLayout(context: Context?, attrs: AttributeSet?, defStyle: Int) : RelativeLayout(context, attrs, defStyle) {

    private var downY: Int = 0
    private val touchSlop: Int = 20
    private var pullDistance = 200
    private val defaultPullDistance = 200

    private var lastY = 0
    private val scroller: Scroller = Scroller(context)

    init {
        val attributes = context!!.obtainStyledAttributes(attrs, R.styleable.PullDownFinishLayout)
        // The value is compared with scrollY, so it counts pixels.
        pullDistance = attributes.getInt(0, defaultPullDistance) // 第一个参数为展示的属性 id,第二个默认值(类型为自定义属性的 format)
        attributes.recycle()
    }

    private fun isChildAtTop(): Boolean {
        childRecyclerView!!.run {
            // At the top means item 0 is the first visible one and the list cannot scroll up any
            // further. The cast needs a LinearLayoutManager.
            if ((this.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() != 0 || this.canScrollVertically(-1)) {
                return false
            }
            return true
        }
    }

    private fun scrollOutOfView() {
        // Pulling down leaves scrollY negative. For example, height 1000 and scrollY -250 give
        // finalY 750, so the content slides to scrollY -999 over 750 ms.
        val finalY = height + scrollY
        scroller.startScroll(0, scrollY, 0, -finalY + 1, abs(finalY))
        postInvalidate()
    }

    private fun scrollBackToTop() {
        val currentScrollY = scrollY
        // For example, scrollY -250 returns to 0 over 250 ms.
        scroller.startScroll(0, currentScrollY, 0, -currentScrollY, abs(currentScrollY))
        postInvalidate()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
    }

    private var childRecyclerView: RecyclerView? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (childRecyclerView == null) return super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.rawY.toInt()
                downY = lastY
            }
            MotionEvent.ACTION_MOVE -> {
                val y = ev.rawY.toInt()
                // 下拉滑动时，判断是否可以滑动到顶部
                if (y - downY > touchSlop && isChildAtTop())
                    return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no RecyclerView attached, every event is consumed and nothing moves.
        if (childRecyclerView == null) return true
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val currentY = event.rawY.toInt()
                // A finger moving down gives a negative distance, and scrollBy turns that into
                // content moving down. Movement within touchSlop of downY still updates lastY but
                // is dropped.
                val scrollDistance = lastY - currentY
                lastY = currentY
                // 判断滑动是否大于最小滑动距离
                if (currentY - downY >= touchSlop) {
                    scrollBy(0, scrollDistance)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (scrollY <= -pullDistance) {
                    scrollOutOfView()
                    // Without a listener, the restarted Scroller replaces the slide-out with a
                    // return to the top.
                    if (pullDownListener != null) pullDownListener!!.onPullDown() else scrollBackToTop()
                } else {
                    scrollBackToTop()
                }
            }
        }
        return true
    }

    fun setChildRecycleView(rv: RecyclerView) {
        childRecyclerView = rv
    }

    private var pullDownListener: OnPullDownListener? = null

    fun setPullDownListener(listener: OnPullDownListener?) {
        if (childRecyclerView == null) return
        pullDownListener = listener
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    interface OnPullDownListener {
        fun onPullDown()
    }
}
