/*
 * Keeps created float windows in a concurrent map keyed by tag, with a null tag treated as
 * "default". createFloat reports a duplicate tag through the config callbacks. Otherwise it builds
 * a FloatView and registers it only when create() succeeds. Lookup, removal, show/hide and
 * visibility updates all resolve the tag the same way.
 */
package unnamed

import android.content.Context
import android.view.View
import com.tortemex.news2.widget.videofloat.easyfloat.data.FloatConfig
import java.util.concurrent.ConcurrentHashMap

object  FloatWindowManager{

    /**
     * 存放浮窗实体类
     */
    val floatViews = ConcurrentHashMap<String,FloatView>()

    /**
     * 创建浮窗
     */
    fun createFloat(context: Context, config: FloatConfig) {
        // containsTag also rewrites config.floatTag to its normalized form, which the !! below
        // relies on.
        if (containsTag(config)) {
            //创建失败的回调
            config.callbacks?.onCreated(false, "Tag exception. You need to set different EasyFloat tag.", null)
            config.floatCallbacks?.let {
                it.onCreateFailed()
            }
            FloatLogger.logError("Tag exception. You need to set different EasyFloat tag.")
            return
        }
        with(FloatView(context, config)) {
            if (create()) floatViews[config.floatTag!!] = this
        }
    }



    fun normalizeTag(tag: String?): String = tag ?: "default"

    /**
     * 得到浮窗实例
     */
    fun getFloatView(tag: String?): FloatView? {
        return floatViews[normalizeTag(tag)]
    }

    fun removeFloat(tag: String?): FloatView? {
        return floatViews.remove(normalizeTag(tag))
    }

    /**
     * 更新显示/隐藏状态
     */
    fun setFloatShow(tag: String?, show: Boolean): Unit? {
        return getFloatView(tag)?.run {
            if (show) show(show) else hide()
        }
    }

    fun containsTag(config: FloatConfig):Boolean{
        config.floatTag =  normalizeTag(config.floatTag)
        return floatViews.containsKey(config.floatTag!!)
    }

    /**
     * The default needShow is read from the current view's config and falls back to true. When no
     * view exists under the tag, nothing happens and null is returned.
     */
    fun setFloatVisibility(visible:Boolean, tag: String? = null,
        needShow: Boolean = getFloatView(tag)?.getConfig()?.needShow ?: true): Unit? =
        getFloatView(tag)?.updateVisibility(if (visible) View.VISIBLE else View.GONE,needShow)
}
