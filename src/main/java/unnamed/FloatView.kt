/*
 * Builds a frame around the float's content, adds it to the WindowManager and drives it by touch:
 * a move of at least 4 px starts a drag, each later move shifts the window by the finger's delta
 * through moveTo, and release calls settle, which snaps x by the side pattern. params and frame
 * are the shared state: every move writes params and pushes them with updateViewLayout, and frame
 * is null before create and after remove, so later calls then do nothing. remove unregisters the
 * float from FloatWindowManager and fires the dismiss callbacks.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.tortemex.news2.widget.videofloat.easyfloat.data.FloatConfig
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern

/**
 * One float window: its content (config.layoutId or config.layoutView) in a frame added to the
 * WindowManager at config.locationPair. While config.dragEnable it follows the finger inside the
 * borders, and when let go it goes where config.sidePattern says. FOREGROUND windows lie over the
 * whole app (they need the overlay permission); the others over the activity that made them.
 */
class FloatView(val context: Context, @get:JvmName("floatConfig") val config: FloatConfig) {

    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val params = WindowManager.LayoutParams()
    var frame: FrameLayout? = null
    /**
     * Raw screen coordinates of the last touch handled, so each move adds only the delta since
     * then.
     */
    var lastX = 0f
    var lastY = 0f
    /**
     * Set once the finger passes the 4 px slop; while it is set, moves are consumed and release
     * snaps the window.
     */
    var dragging = false
    /**
     * Kept so remove can unregister it when the window is taken away before its activity goes.
     */
    private var detachListener: View.OnAttachStateChangeListener? = null

    fun getConfig(): FloatConfig = config

    /**
     * Makes the window; false, after telling the callbacks, when the window cannot be added.
     */
    fun create(): Boolean {
        return try {
            params.apply {
                // FOREGROUND uses the overlay type from API 26 on and TYPE_PHONE before it; any
                // other pattern makes an application window, which takes its activity's window
                // token.
                type = if (config.showPattern == ShowPattern.FOREGROUND && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else if (config.showPattern == ShowPattern.FOREGROUND) {
                    WindowManager.LayoutParams.TYPE_PHONE
                } else {
                    WindowManager.LayoutParams.TYPE_APPLICATION
                }
                if (type == WindowManager.LayoutParams.TYPE_APPLICATION && context is Activity) {
                    token = context.window.decorView.windowToken
                }
                format = PixelFormat.RGBA_8888
                gravity = Gravity.START or Gravity.TOP
                // NOT_FOCUSABLE leaves keys and the keyboard to the window beneath; NO_LIMITS lets
                // the window reach past the screen edges.
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // With START or TOP gravity these are offsets from the top-left corner.
                x = config.locationPair.first
                y = config.locationPair.second
            }
            val root = FrameLayout(context)
            // A given layoutView wins; otherwise layoutId must be set, or the !! throws and the
            // catch reports a failed create.
            val content = config.layoutView ?: LayoutInflater.from(context).inflate(config.layoutId!!, root, false)
            root.addView(content)
            listenTouches(root)
            frame = root
            // When addView throws, nothing after it runs: isShow stays false and the callbacks
            // hear of the failure.
            windowManager.addView(root, params)
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION && context is Activity) {
                // A window over its activity goes with it, and its tag is free for the next page.
                context.window.decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}
                    override fun onViewDetachedFromWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        remove()
                    }
                }.also { detachListener = it })
            }
            // Stored back so the inflated view is what config.layoutView holds from now on.
            config.layoutView = content
            config.isShow = true
            config.invokeView?.invoke(content)
            config.callbacks?.onCreated(true, null, content)
            // The enter animation starts after the callbacks, so onCreated already has the content
            // view.
            FloatAnimationHolder(root, params, windowManager, config).createEnterAnimator()?.start()
            true
        } catch (e: Exception) {
            config.callbacks?.onCreated(false, e.toString(), null)
            config.floatCallbacks?.onCreateFailed()
            FloatLogger.logError("create: $e")
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun listenTouches(root: FrameLayout) {
        root.setOnTouchListener { v, event ->
            config.callbacks?.onTouchEvent(v, event)
            // Returning false lets the touch go on to the frame's own handling.
            if (!config.dragEnable) {
                return@setOnTouchListener false
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    dragging = false
                    // DOWN is consumed so the frame keeps getting the rest of this gesture.
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    val dy = event.rawY - lastY
                    // 16 is 4 px squared: smaller moves before a drag are not consumed, so a tap
                    // stays a tap.
                    if (!dragging && dx * dx + dy * dy < 16) {
                        return@setOnTouchListener false
                    }
                    if (!dragging) {
                        dragging = true
                        config.callbacks?.onDragStart(v)
                    }
                    // lastX and lastY move to the current point before clamping, so a stop at a
                    // border builds up no gap: with the window held at the left border, a finger
                    // going 30 px further left and then 30 px right moves the window back at once.
                    lastX = event.rawX
                    lastY = event.rawY
                    moveTo(params.x + dx.toInt(), params.y + dy.toInt(), v)
                    config.callbacks?.onDrag(v, event)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        dragging = false
                        settle(v)
                        config.callbacks?.onDragEnd(v)
                        return@setOnTouchListener true
                    }
                }
            }
            // True while a drag goes on, so its moves are consumed; an UP without a drag is not.
            dragging
        }
    }

    /** Moves the window, kept inside the borders. */
    fun moveTo(x: Int, y: Int, view: View) {
        // The largest x at which the view fits inside the right border, but never below the left
        // border, so coerceIn always gets a valid range: rightBorder 1080 and width 300 give maxX
        // 780.
        val maxX = (config.rightBorder - view.width).coerceAtLeast(config.leftBorder)
        val maxY = (config.bottomBorder - view.height).coerceAtLeast(config.topBorder)
        params.x = x.coerceIn(config.leftBorder, maxX)
        params.y = y.coerceIn(config.topBorder, maxY)
        // Before the frame is set, or after remove, only params change.
        frame?.let { windowManager.updateViewLayout(it, params) }
    }

    /** Where the window goes when let go: left edge, nearer side edge, or where it is. */
    fun settle(view: View) {
        val screenWidth = ScreenUtil.getScreenWidth(context)
        // The right edge is the right border or the screen width, whichever is less.
        val right = config.rightBorder.coerceAtMost(screenWidth)
        val x = when (config.sidePattern) {
            SidePattern.RESULT_LEFT -> config.leftBorder
            SidePattern.RESULT_HORIZONTAL ->
                if (params.x + view.width / 2 < (config.leftBorder + right) / 2) config.leftBorder else right - view.width
            SidePattern.DEFAULT -> params.x
        }
        // moveTo clamps again, so a snapped x still keeps inside the borders.
        moveTo(x, params.y, view)
    }

    /**
     * Puts the window at x, y; -1 keeps where it is on that axis.
     */
    fun updateLocation(x: Int, y: Int) {
        val root = frame ?: return
        // Any value other than -1, negatives included, is clamped by moveTo.
        moveTo(if (x == -1) params.x else x, if (y == -1) params.y else y, root)
    }

    /**
     * Shows (VISIBLE) or hides the window; needShow says whether it comes back with the app.
     */
    fun updateVisibility(visibility: Int, needShow: Boolean) {
        val root = frame ?: return
        // needShow is stored even when the visibility does not change.
        config.needShow = needShow
        if (root.visibility == visibility) {
            return
        }
        root.visibility = visibility
        // INVISIBLE counts as hidden, just like GONE.
        config.isShow = visibility == View.VISIBLE
        if (config.isShow) {
            config.callbacks?.onShow(root)
        } else {
            config.callbacks?.onHide(root)
        }
    }

    fun show(visible: Boolean) {
        // GONE hides the frame so it takes no space or touches; needShow is set true either way.
        updateVisibility(if (visible) View.VISIBLE else View.GONE, true)
    }

    /**
     * Takes the window away, after its exit animation when it has one.
     */
    fun hide() {
        val root = frame ?: return
        val exit = FloatAnimationHolder(root, params, windowManager, config).createExitAnimator()
        if (exit == null) {
            remove()
        } else {
            exit.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // remove runs only when the animation ends, so the window keeps reacting to
                    // touches while it plays.
                    remove()
                }
            })
            exit.start()
        }
    }

    fun remove() {
        val root = frame ?: return
        // frame is cleared first, so a second remove, from the detach listener or an exit
        // animation, returns at once.
        frame = null
        // Unregisters the activity's detach listener so it cannot call remove for this window
        // later.
        detachListener?.let { (context as? Activity)?.window?.decorView?.removeOnAttachStateChangeListener(it) }
        detachListener = null
        config.isShow = false
        FloatWindowManager.removeFloat(config.floatTag)
        // removeView can throw when the view is not attached; the error is only logged and the
        // dismiss callbacks still run.
        try {
            windowManager.removeView(root)
        } catch (e: Exception) {
            FloatLogger.logError("remove: $e")
        }
        config.callbacks?.dismiss()
        config.floatCallbacks?.onDismiss()
    }
}
