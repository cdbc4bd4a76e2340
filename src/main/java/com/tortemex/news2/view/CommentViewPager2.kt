/*
 * Shows a vertical, endlessly looping pager of hot comments that slides up into view through its
 * bottom margin and can slide back out. setData installs an adapter, plays the entrance animation,
 * places the pager near the middle of a huge page range and starts a Handler that advances one
 * page every five seconds. Touches, activity pause, resume and destroy, and window attach and
 * detach stop or restart that timer. At construction the pager's internal RecyclerView gets a
 * wrapping LinearLayoutManager, set in by reflection, whose smooth scroll runs slower than the
 * default. Both animations change RelativeLayout margins, so the parent must be a RelativeLayout.
 */
package com.tortemex.news2.view

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException

import unnamed.EmptyUtils
import unnamed.Logger

/**
 * ViewPager控件。显示评论信息
 * 1.数据更新
 * 2.滚动定时器支持定时器的开始，取消，恢复工作。
 * 只有1条数据时，不自动轮播。多于1条时，开启5s的自动轮播，用户触摸时停止，松手后延迟5s重新开始。
 */
@NBSInstrumented
class CommentViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    val TAG = "CommentViewPager2"

    private var viewPager: ViewPager2? = null
    private var cancelIcon: ImageView? = null//关闭图标
    private var commentDatas: ArrayList<CommentNewItemBean>? = null //热评的数据集
    /**
     * Only used as the id passed to the close statistic in onClick.
     */
    private var commentId: String? = null //文章id
    private var cancelLayout: LinearLayout? = null//关闭按钮

    /**
     * Null until setData runs, and again after the host activity is destroyed; startAutoScroll and
     * stopAutoScroll do nothing while it is null.
     */
    private var scrollHandler: ScrollHandler? = null //轮播滚动的消息处理器


    companion object {
        private const val SCROLL_MESSAGE = 1000
        /**
         * Delay in milliseconds between automatic page changes, and before the timer restarts
         * after a touch.
         */
        private const val AUTO_SCROLL_DELAY = 5000//自动轮播的时间间隔
        /**
         * Public copy of the message code, read by ScrollHandler to recognise the auto-scroll
         * message.
         */
        val scrollMessage = SCROLL_MESSAGE

    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.comment_view_pager_item, this, true)
        viewPager = view.findViewById(R.id.comment_view_pager)
        cancelIcon = view.findViewById(R.id.cancel_iv)
        cancelLayout = view.findViewById(R.id.cancel_ll)
        cancelLayout?.setOnClickListener(this)
        cancelIcon?.setOnClickListener(this)
        viewPager?.setOnClickListener(this)
        // Must run after inflation, because it reaches the RecyclerView that ViewPager2 holds as
        // its first child.
        replaceLayoutManager()
    }

    /**
     * 通过反射替换ViewPager2内部使用的LayoutManager
     */
    private fun replaceLayoutManager() {
        try {
            // ViewPager2 keeps its pages in a RecyclerView at child index 0; if the cast fails,
            // the exception is not one of those caught below.
            val recycler: RecyclerView = viewPager!!.getChildAt(0) as RecyclerView
            recycler.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            val existingLayoutManager: LinearLayoutManager? = recycler.layoutManager as LinearLayoutManager?
            val proxyLayoutManager = ProxyLayoutManger(context, existingLayoutManager)
            recycler.layoutManager = proxyLayoutManager
            // Installing the proxy detaches the old manager from the RecyclerView; putting the
            // RecyclerView back into its private field lets the proxy's forwarded accessibility
            // and extra-space calls still work through the old manager.
            val targetViewHolder: Field = RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
            targetViewHolder.isAccessible = true
            targetViewHolder[existingLayoutManager] = recycler
            // ViewPager2 and its page-transformer and scroll-event helpers each keep their own
            // layout manager reference; all three are pointed at the proxy so their position and
            // offset reads match the manager that actually lays out pages.
            val viewPager2Field = ViewPager2::class.java.getDeclaredField("mLayoutManager")
            viewPager2Field.isAccessible = true
            viewPager2Field[viewPager] = proxyLayoutManager
            val mPageTransformerAdapterField = ViewPager2::class.java.getDeclaredField("mPageTransformerAdapter")
            mPageTransformerAdapterField.isAccessible = true
            val mPageTransformerAdapter = mPageTransformerAdapterField[viewPager]
            // The helper is only rewired if ViewPager2 has already created it.
            if (mPageTransformerAdapter != null) {
                val mLayoutManagerField = mPageTransformerAdapter.javaClass.getDeclaredField("mLayoutManager")
                mLayoutManagerField.isAccessible = true
                mLayoutManagerField[mPageTransformerAdapter] = proxyLayoutManager
            }
            val mScrollEventAdapterField = ViewPager2::class.java.getDeclaredField("mScrollEventAdapter")
            mScrollEventAdapterField.isAccessible = true
            val mScrollEventAdapter = mScrollEventAdapterField[viewPager]
            if (mScrollEventAdapter != null) {
                val mLayoutManagerField = mScrollEventAdapter.javaClass.getDeclaredField("mLayoutManager")
                mLayoutManagerField.isAccessible = true
                mLayoutManagerField[mScrollEventAdapter] = proxyLayoutManager
            }
        } catch (e: NoSuchFieldException) {
            // Only a missing or inaccessible field is caught; the pager then keeps whichever
            // references were already swapped before the failure.
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }


    /**
     * 捕获滑动事件，停止/恢复自动轮播的逻辑
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // ACTION_DOWN cancels the pending page change, and ACTION_UP, CANCEL or OUTSIDE schedules
        // a new one a full five seconds later, so a page does not flip while a finger is down. The
        // event is always passed on unchanged.
        when (ev.action) {
            //开始滑动
            MotionEvent.ACTION_DOWN -> stopAutoScroll()
            //触摸事件结束。恢复定时器的工作
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> startAutoScroll()
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 点击关闭热评区域
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            // Only the close icon and its container close the view; a click on the pager itself
            // reaches this method but does nothing.
            R.id.cancel_iv, R.id.cancel_ll -> {

                val action = ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.closecomment).addId(commentId)
                action.start()
                // Passing true makes the hide animation call the close listener once the view is
                // fully hidden.
                hideAnimated(true)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * 点击关闭按钮并隐藏完成后回调
     */
    private var closeListener: CloseFloatingCommentViewListener? = null

    /**
     * Called by onHideAnimationUpdate when a hide started from the close button finishes; hide()
     * does not trigger it.
     */
    interface CloseFloatingCommentViewListener {
        fun onCloseFloatingComment()
    }

    /** A page that shows the hot comment pager (the article page names itself so). */
    interface OnCommentPageListener

    /** A page that hosts the hot comment pager (the article page names itself so). */
    interface PagerListener

    fun setCloseFloatingCommentViewListener(closeListener: CloseFloatingCommentViewListener?) {
        this.closeListener = closeListener
    }

    /**
     * 播放隐藏的动画
     */
    fun hide() {
        // Hides without notifying the close listener.
        hideAnimated(false)
    }

    /**
     * 播放隐藏的动画
     */
    fun hideAnimated(requestCollapseFloatComment: Boolean) {
        // Posting defers the work to the message queue, so height and layout params are read after
        // any pending layout pass.
        post {
            hideWithAnimation(requestCollapseFloatComment)
        }
    }

    private fun hideWithAnimation(requestCollapseFloatComment: Boolean) {
        //向下滑出
        val height = height
        // Animates the bottom margin from 0 down to minus the view's height over 250 ms; for
        // example, a 120 px tall view ends with bottomMargin -120 and is then set GONE.
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(0, -height)
        // Throws ClassCastException if the parent is not a RelativeLayout.
        val params = layoutParams as RelativeLayout.LayoutParams
        //添加监听
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.duration = 250
        valueAnimator.addUpdateListener { animation ->
            onHideAnimationUpdate(params, height, requestCollapseFloatComment, animation)
        }
        // The timer is stopped as soon as the animation starts, not when it ends.
        valueAnimator.start()
        //隐藏后停止自动轮播
        stopAutoScroll()
    }

    /**
     * 某一个帧发生改变时执行的动画
     */
    private fun onHideAnimationUpdate(params: RelativeLayout.LayoutParams, height: Int, requestCollapseFloatComment: Boolean, animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        params.bottomMargin = value
        //设置位置
        layoutParams = params
        //滑出屏幕
        if (value == -height) {
            // The last frame reports exactly the end value, so this branch runs once the margin
            // reaches -height; with a height of 0 the first frame already matches and the view
            // goes GONE at once.
            visibility = View.GONE
            if (requestCollapseFloatComment) {
                closeListener?.onCloseFloatingComment()
            }
        }
    }


    /**
     * 设置热评数据
     * @param commentDatas
     * @param onClickListener
     */
    fun setData(commentId: String?, commentDatas: ArrayList<CommentNewItemBean>?, onClickListener: OnClickListener) {
        // Empty or null data returns early and leaves the previous data, adapter and timer in
        // place.
        if (EmptyUtils.isEmpty(commentDatas)) {
            return
        }
        this.commentId = commentId
        this.commentDatas = commentDatas
        //准备自动轮播的数据
        scrollHandler?.removeCallbacksAndMessages(null)
        // The old handler's pending messages are removed first, so its timer cannot keep advancing
        // pages after the new handler takes over. The new Handler runs on the looper of the
        // calling thread.
        scrollHandler = ScrollHandler()
        //播放进场动画
        prepareEntrance()
        viewPager?.adapter = CommentViewPagerAdapter(commentDatas!!, onClickListener)
        viewPager?.orientation = VERTICAL
        //多余1个时，滚动的起始item的index.
        val index = if (commentDatas?.size == 1) 0 else Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % commentDatas!!.size
        // With more than one item the adapter reports Int.MAX_VALUE pages, so starting at the
        // largest multiple of the size below half of that allows scrolling both ways and still
        // shows item 0. For 2 items, 1073741823 % 2 is 1, giving 1073741822, which maps to index
        // 0.
        viewPager?.setCurrentItem(index, false)
        //数据设置完毕，开启自动轮播
        startAutoScroll()
    }

    /**
     * 进场动画
     */
    fun prepareEntrance() {
        // INVISIBLE keeps the view in layout, so showWithAnimation, posted to run after layout,
        // can read its real height while nothing is drawn yet.
        visibility = View.INVISIBLE
        post {
            showWithAnimation()
        }

    }

    /**
     * 显示动画
     */
    private fun showWithAnimation() {
        val height = height
        val params: RelativeLayout.LayoutParams = layoutParams as RelativeLayout.LayoutParams
        // Starts one full height below its resting place and slides up to a bottom margin of 0
        // over 250 ms.
        val translationBottom = -height
        params.bottomMargin = translationBottom//偏移底部的移动量
        layoutParams = params
        visibility = View.VISIBLE//使控件显示出来
        //添加监听
        val animator = ValueAnimator.ofInt(translationBottom, 0)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 250
        animator.addUpdateListener { valueAnimator ->
            onShowAnimationUpdate(params, valueAnimator)
        }
        animator.start()
    }

    /**
     * 属性发生改变时的动画
     */
    private fun onShowAnimationUpdate(params: RelativeLayout.LayoutParams, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Int
        params.bottomMargin = value
        //设置位置
        layoutParams = params
    }


    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow. Each callback
     * compares the activity with this view's context by identity, so other activities are ignored,
     * and nothing matches if the view was created with a wrapped context.
     */
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {

            if (context === activity) {
                // Resuming schedules a page change a full five seconds later rather than
                // continuing the old countdown.
                resumeAutoScroll()
            }
        }

        override fun onActivityPaused(activity: Activity) {

            if (context === activity) {
                Logger.log(TAG, "onActivityPaused $activity")
                pauseAutoScroll()
            }
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            if (context === activity) {
                Logger.log(TAG, "onActivityDestroyed $activity")
                pauseAutoScroll()
                // Nulling the handler turns every later start or stop into a no-op until setData
                // creates a new one.
                if (scrollHandler != null) {
                    scrollHandler?.removeCallbacksAndMessages(null)
                    scrollHandler = null
                }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.log(TAG, "onAttachedToWindow ")
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Does nothing before setData, since the handler is still null then.
        startAutoScroll()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.log(TAG, "onDetachedFromWindow ")
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        stopAutoScroll()
    }

    /**
     * 开启自动播放
     */
    private fun startAutoScroll() {
        // Needs both a handler and data. Any pending message is removed before rescheduling, so
        // repeated calls leave at most one pending page change.
        if (scrollHandler == null || EmptyUtils.isEmpty(commentDatas)) {
            return
        }
        scrollHandler?.removeMessages(SCROLL_MESSAGE)//移除之前的定时
        // With a single comment nothing is scheduled, which matches the adapter's one-page count.
        val hasScrollEnable = commentDatas!!.size >= 2 //热评数据 有2条及以上需要滚动
        if (hasScrollEnable) {
            scrollHandler?.sendEmptyMessageDelayed(SCROLL_MESSAGE, AUTO_SCROLL_DELAY.toLong()) //开启定时5秒后切换
        }
    }

    /**
     * 停止自动播放
     */
    fun stopAutoScroll() {
        if (scrollHandler == null || EmptyUtils.isEmpty(commentDatas)) {
            return
        }
        scrollHandler?.removeMessages(SCROLL_MESSAGE)
    }

    /**
     * 恢复自动滚动
     */
    private fun resumeAutoScroll() {
        startAutoScroll()
    }

    /**
     * 暂停自动滚动
     */
    private fun pauseAutoScroll() {
        stopAutoScroll()
    }

    /**
     * Each scroll message advances one page and then schedules the next, forming a loop that only
     * stopAutoScroll or clearing the handler breaks.
     */
    @NBSInstrumented
    private inner class ScrollHandler : Handler() {
        @Transient
        @JvmField
        var nbsHandler: NBSRunnableInspect = NBSRunnableInspect()

        override fun handleMessage(msg: Message) {
            NBSRunnableInstrumentation.preRunMethod(this)
            super.handleMessage(msg)
            if (msg.what == scrollMessage) {
                val currentItem = viewPager?.currentItem //获取当前显示item索引
                if (currentItem != null) {
                    // The page index only increases, and the adapter's modulo maps it back to a
                    // comment; for example, page 1073741823 with 2 comments shows index 1.
                    viewPager?.setCurrentItem(currentItem + 1, true) //切换到下一个视图
                }
                resumeAutoScroll()
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }
    }

    /**
     * Copies the orientation of the manager that ViewPager2 created and forces reverseLayout to
     * false; the wrapped manager must not be null. Accessibility and child-rectangle requests are
     * forwarded to it, while layout and scrolling are done by this class itself.
     */
    private class ProxyLayoutManger(context: Context?, existingLayoutManager: LinearLayoutManager?) : LinearLayoutManager(context, existingLayoutManager!!.orientation, false) {
        private val mWrappedLayoutManager: RecyclerView.LayoutManager? = existingLayoutManager
        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            try {
                // The method is protected, so it is found and invoked by reflection on the wrapped
                // manager's own class. If the lookup or call fails, the error is only printed and
                // extraLayoutSpace keeps its incoming values.
                val declaredMethod = mWrappedLayoutManager?.javaClass?.getDeclaredMethod("calculateExtraLayoutSpace", state::class.java, extraLayoutSpace::class.java)
                declaredMethod?.isAccessible = true
                declaredMethod?.invoke(mWrappedLayoutManager, state, extraLayoutSpace)
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }

        override fun onInitializeAccessibilityNodeInfo(recycler: RecyclerView.Recycler, state: RecyclerView.State, info: AccessibilityNodeInfoCompat) {
            mWrappedLayoutManager!!.onInitializeAccessibilityNodeInfo(recycler, state, info)
        }

        override fun performAccessibilityAction(recycler: RecyclerView.Recycler, state: RecyclerView.State, action: Int, args: Bundle?): Boolean {
            return mWrappedLayoutManager!!.performAccessibilityAction(recycler, state, action, args)
        }

        override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean): Boolean {
            return mWrappedLayoutManager!!.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
        }

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val linearSmoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Milliseconds per pixel. At 480 dpi this gives about 2.08 ms, so a 500 px
                    // page change takes roughly a second, far slower than LinearSmoothScroller's
                    // default of 25 ms per inch.
                    return 1000F / displayMetrics.densityDpi
                }
            }
            // A smooth setCurrentItem by one page reaches this method, so the slower speed applies
            // to every auto-scroll page change.
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }

    }

}
