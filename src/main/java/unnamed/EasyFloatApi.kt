/*
 * Shows, hides, moves and looks up floating windows by tag, and builds new ones with a chained
 * builder. The companion calls forward the tag to FloatWindowManager, either directly or through
 * the window's FloatConfig. FloatBuilder writes each setting into its own FloatConfig and returns
 * itself for chaining. showIfReady then checks for a layout, the show pattern and the overlay
 * permission before calling FloatWindowManager.createFloat. When a permission request is needed,
 * the builder is its own PermissionListener and onResult finishes the job; every failure goes
 * through showError.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.tortemex.news2.widget.videofloat.easyfloat.data.FloatConfig
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern

/**
 * 入口类
 */
class EasyFloatApi {

    /**
     * Each call passes its optional tag unchanged to FloatWindowManager. When no window matches,
     * getFloatConfig, getLayoutView and updateLocation yield null, and isShowing yields false.
     * builder uses the context when it is an Activity; otherwise it tries
     * ActivityTracker.currentActivity() and falls back to the given context.
     */
    companion object {

        /**
         * 设置浮窗显示、隐藏
         *
         * @param tag   浮窗标识
         * @param isShow    是否显示
         */
        @JvmStatic
        @JvmOverloads
        fun show(tag: String? = null, isShow: Boolean = true) =
            FloatWindowManager.setFloatShow(tag, isShow)

        /**
         * 获取浮窗配置
         *
         * @param tag   浮窗标识
         */
        fun getFloatConfig(tag: String? = null): FloatConfig? =
            FloatWindowManager.getFloatView(tag)?.config

        /**
         * 获取浮窗布局
         *
         * @param tag   浮窗标识
         */
        @JvmStatic
        @JvmOverloads
        fun getLayoutView(tag: String? = null): View? = getFloatConfig(tag)?.layoutView

        /**
         * 关闭浮窗
         *
         * @param tag   浮窗标识
         */
        @JvmStatic
        @JvmOverloads
        fun dismiss(tag: String? = null) =
            FloatWindowManager.setFloatShow(tag, false)

        /**
         * 查询浮窗是否显示
         *
         * @param tag   浮窗标识
         */
        @JvmStatic
        @JvmOverloads
        fun isShowing(tag: String? = null): Boolean = getFloatConfig(tag)?.isShow ?: false

        /**
         * 隐藏浮窗
         *
         * @param tag   浮窗标识
         */
        @JvmStatic
        @JvmOverloads
        fun hide(tag: String? = null) =
            FloatWindowManager.setFloatVisibility(false, tag, false)

        /**
         * 更新浮窗位置
         *
         * @param tag   浮窗标识
         * @param x     x轴
         * @param y     y轴
         */
        @JvmStatic
        @JvmOverloads
        fun updateLocation(tag: String? = null, x: Int = -1, y: Int = -1) =
            FloatWindowManager.getFloatView(tag)?.updateLocation(x, y)

        /**
         * 获取弹窗建造者
         *
         * @param activity 非 Activity 时改用当前栈顶 Activity
         */
        @JvmStatic
        fun builder(activity: Context): FloatBuilder = when (activity) {
            is Activity -> FloatBuilder(activity)
            else -> FloatBuilder(ActivityTracker.currentActivity() ?: activity)
        }
    }

    /**
     * Description: PermissionListener 返回授权结果[result]
     *
     */
    class FloatBuilder(activity: Context) : PermissionListener {

        /**
         * The context may or may not be an Activity: filter and requestPermission both test this
         * at run time.
         */
        @JvmField
        val context: Context = activity

        /**
         * A fresh config per builder; every setter mutates it, and show hands this same object to
         * FloatWindowManager.createFloat.
         */
        @JvmField
        val config = FloatConfig()

        /**
         * Creates the window with no layout or permission checks; showIfReady is the checked path.
         */
        fun show() {
            FloatWindowManager.createFloat(context, config)
        }

        /**
         * showError later reads these callbacks to report a failed creation via onCreated(false,
         * msg, null).
         */
        fun callbacks(callbacks: FloatViewCallback): FloatBuilder {
            config.callbacks = callbacks
            return this
        }

        fun callback(callbacks: FloatViewCallback): FloatBuilder = callbacks(callbacks)

        fun extras(extras: android.os.Bundle?): FloatBuilder {
            config.extras = extras
            return this
        }

        fun animator(floatAnimator: FloatAnimator?): FloatBuilder {
            config.floatAnimator = floatAnimator
            return this
        }

        /**
         * 设置边界
         *
         * @param left      左边界
         * @param top       上边界
         * @param right     右边界
         * @param bottom    下边界
         */
        @JvmOverloads
        fun border(left: Int, top: Int, right: Int, bottom: Int): FloatBuilder {
            config.leftBorder = left
            config.topBorder = top
            config.rightBorder = right
            config.bottomBorder = bottom
            return this
        }

        fun dragEnable(enable: Boolean): FloatBuilder {
            config.dragEnable = enable
            return this
        }

        /**
         * Null entries are dropped, and each class name goes into filterSet. If a name equals the
         * builder's own Activity class, filterSelf is set too. Example: a builder made from an
         * Activity named MainActivity, called with filter(MainActivity::class.java, null), adds
         * that one name and sets filterSelf = true.
         */
        fun filter(vararg clazz: Class<*>?): FloatBuilder {
            clazz.filterNotNull().forEach {
                config.filterSet.add(it.name)
                if (context is Activity && it.name == context.componentName.className) {
                    config.filterSelf = true
                }
            }
            return this
        }

        fun immersionStatusBar(enable: Boolean): FloatBuilder {
            config.immersionStatusBar = enable
            return this
        }

        @JvmOverloads
        fun layout(layoutId: Int, invokeView: ViewInvoker? = null): FloatBuilder {
            // When invokeView is omitted it is written as null, so a later layout call clears an
            // earlier invoker.
            config.layoutId = layoutId
            config.invokeView = invokeView
            return this
        }

        /**
         * The coordinates are stored together as one Pair in the order (x, y).
         */
        fun location(x: Int, y: Int): FloatBuilder {
            config.locationPair = Pair(x, y)
            return this
        }

        fun showPattern(showPattern: ShowPattern): FloatBuilder {
            config.showPattern = showPattern
            return this
        }

        fun sidePattern(sidePattern: SidePattern): FloatBuilder {
            config.sidePattern = sidePattern
            return this
        }

        fun tag(floatTag: String?): FloatBuilder {
            config.floatTag = floatTag
            return this
        }

        /**
         * The branches are tried in order and the first match wins. A missing layout is therefore
         * reported, and thrown by showError, even when permission is held. CURRENT_ACTIVITY
         * windows are shown without any permission check, and other patterns need the permission
         * or go on to requestPermission.
         */
        fun showIfReady() {
            when {
                config.layoutId == null && config.layoutView == null -> {
                    showError("No layout exception. You need to set up the layout file.")
                }

                config.showPattern == ShowPattern.CURRENT_ACTIVITY -> {
                    show()
                }

                PermissionChecker.hasPermission(context) -> {
                    show()
                }

                else -> {
                    requestPermission()
                }
            }
        }

        /**
         * The builder passes itself as the listener, so the outcome comes back through onResult.
         */
        fun requestPermission() {
            when (context) {
                is Activity -> {
                    PermissionChecker.requestPermission(context, this)
                }

                else -> {
                    // This message is not in showError's throw list, so a non-Activity context
                    // only triggers the callbacks and the log.
                    showError("Context exception. Request Permission need to pass in a activity context.")
                }
            }
        }

        override fun onResult(result: Boolean) {
            if (result) show() else
                showError("No permission exception. You need to turn on overlay permissions.")
        }

        /**
         * Failure steps run in a fixed order: onCreated(false, msg, null), then
         * floatCallbacks.onDismiss, then the log. After that, an Exception is thrown only when msg
         * exactly equals one of the three strings below. Changing the wording of the layout
         * message in showIfReady would therefore stop it from throwing.
         */
        fun showError(msg: String) {
            config.callbacks?.onCreated(false, msg, null)
            config.floatCallbacks?.onDismiss()
            FloatLogger.logError(msg)
            when (msg) {
                "Context exception. Activity float need to pass in a activity context.",
                "No layout exception. You need to set up the layout file.",
                "Uninitialized exception. You need to initialize in the application." -> throw Exception(msg)
            }
        }
    }
}
