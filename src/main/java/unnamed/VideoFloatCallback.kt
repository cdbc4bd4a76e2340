/*
 * Receives floating window events for the mini live player and drives the playback state kept in
 * VideoFloatManager. Creation starts playback through playFloat, and hiding pauses the player and
 * records buffering in floating. Showing restarts playback only under conditions, and dismissal
 * resets the player and drops the shared layout reference.
 */
package unnamed

import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.View
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.widget.controller.PhoenixTvLiveMiniController
import unnamed.VideoFloatManager.TAG
import unnamed.VideoFloatManager.floatLayout
import unnamed.VideoFloatManager.floating
import unnamed.VideoFloatManager.playFloat

class VideoFloatCallback(private val wrapper: ContextWrapper, private val info: VideoInfo?) : FloatViewCallback {
    override fun onCreated(isCreated: Boolean, msg: String?, view: View?) {
        Logger.debug(TAG, "isCreated:$isCreated, msg:$msg")
        // Playback is attempted whatever isCreated says; playFloat itself returns if the layout
        // was never bound.
        playFloat(wrapper, info)
    }

    override fun dismiss() {
        // 悬浮窗内部关闭
        Logger.debug(TAG, "dismiss")
        // 移除悬浮窗口时释放内部播放器
        floatLayout?.reset()
        floatLayout = null
    }

    override fun onShow(view: View) {
        // 悬浮窗出现
        Logger.debug(TAG, "show")
        // Restarts only when floating is true, as set by playFloat or by a hide during buffering,
        // and isBuffering now returns false; a null result counts as buffering.
        if (floatLayout != null && floating && !(floatLayout?.isBuffering() ?: true)) {
            (floatLayout?.mediaController as? PhoenixTvLiveMiniController)?.hideLivePlayButton()
            floatLayout?.startPlayer()
        }
    }

    override fun onHide(view: View) {
        // 悬浮窗隐藏
        Logger.debug(TAG, "hide")
        // 记录下隐藏时视频缓冲状态，暂停播放
        if (floatLayout != null) {
            floating = floatLayout?.isBuffering() ?: false
            floatLayout?.pausePlayer()
        }
    }

    override fun onDrag(view: View, event: MotionEvent) {
        // 拖拽中
        Logger.debug(TAG, "drag")
    }

    override fun onDragEnd(view: View) {
        // 拖拽结束，松手
        Logger.debug(TAG, "dragEnd")
    }

    override fun onTouch(view: View, event: MotionEvent) {
        // 触摸事件
        Logger.debug(TAG, "touchEvent")
    }
}
