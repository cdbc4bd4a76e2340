/*
 * Routes video playback to a floating player through VideoFloatManager; apart from the special
 * case in playVideo, each method makes a single VideoFloatManager call.
 */
package unnamed

import android.content.ContextWrapper
import android.os.Handler
import com.tortemex.news2.activity.PhoenixTvDetailActivity
import com.tortemex.news2.bean.video.VideoInfo

/**
* 视频启动通用工具类
* */
class VideoLauncher {
    fun playVideo(context: ContextWrapper, videoInfo: VideoInfo) {
        if (context is PhoenixTvDetailActivity) {
            context.finish()
            // From PhoenixTvDetailActivity, that activity is finished first and the float is shown
            // 300 ms later on whatever ActivityTracker reports as current, which must be a
            // ContextWrapper or the cast throws.
            Handler().postDelayed({ VideoFloatManager.showFloat(ActivityTracker.getCurrentActivity() as ContextWrapper, videoInfo) }, 300)
        } else {
            VideoFloatManager.showFloat(context, videoInfo)
        }
    }

    /**
     * 清空视频
     */
    fun clearPlayer() {
        VideoFloatManager.dismissFloat()
    }

    /**
     * 销毁视频
     */
    fun pausePlayer() {
        VideoFloatManager.destroyFloat()
    }

    /**
     * 判断浮窗是否存在
     */
    val isPlayerActive: Boolean
        get() = VideoFloatManager.isFloatingVisible()

    /**
     * 恢复浮窗
     */
    fun resumePlayer() {
        VideoFloatManager.restoreFloat()
    }

    /**
     * 当前页面停止播放
     */
    fun stopPlayer() {
        VideoFloatManager.resumeFloat()
    }

    /**
     * 关闭浮窗
     */
    fun closePlayer() {
        VideoFloatManager.dismissFloatTag()
    }
}
