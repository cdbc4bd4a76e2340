/*
 * Overlays a draggable audio/video playback panel on the host activity's decor view and removes it
 * again. showFloatView builds the view and its AudioFloatPresenter only when AudioService is
 * running with a video-audio play item, and never on the play-detail or login screens or in
 * fullscreen. The view and presenter are held together. removeFloatView clears both, so the next
 * showFloatView builds them fresh. updateFloatView and getPresenter reach the presenter, which
 * stays null until a view has been shown.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.ui.AudioFloatView1
import com.tortemex.news2.listen_audio.ui.AudioPlayActivity
import com.tortemex.news2.usercenter.activity.LoginDialogActivity
import com.jaltavia.app.BaseFragmentActivity

class FloatViewManager(
        val activity: BaseFragmentActivity) {
    private var presenter: AudioFloatPresenter? = null
    private var floatView1: AudioFloatView1? = null

    fun updateFloatView() {
        presenter?.collapsePanel()
    }

    fun getPresenter(): AudioFloatPresenter? {

        return presenter
    }

    fun showFloatView() {
        if (activity is AudioPlayActivity) {//音频播放详情页不显示悬浮窗
            return
        }
        if (activity is LoginDialogActivity) {
            return
        }
        // Kotlin binds the infix and before ==, so this masks the flags to the fullscreen bit,
        // which is 1024 exactly when that flag is set.
        if (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 1024) {//全屏时不显示悬浮窗
            return
        }
        //目前只支持视频、音频的悬浮窗状态
        if (AudioService.isServiceRunning(activity)) {
            // Both conditions must hold: a running service with no current play info, or with
            // another link type, shows nothing.
            if (AudioService.currentPlayInfo != null && AudioService.currentPlayInfo!!.isLinkTypeVideoAudioPlay) {

                val decorHeight = ScreenUtil.getScreenHeight(activity)

                // Building only when no view is held keeps repeated calls from stacking a second
                // panel on the decor view.
                if (floatView1 == null) {
                    floatView1 = AudioFloatView1(activity)
                    floatView1!!.visibility = View.VISIBLE
                    floatView1!!.windowHeight = decorHeight
                    // createLayoutParams dereferences floatView1, so it has to run after the
                    // assignment above.
                    val layoutParams = createLayoutParams()
                    floatView1!!.layoutParams = layoutParams

                    floatView1!!.maxBottomMargin = ScreenUtil.dipToPx(activity, 62f)

                    val window = activity.window
                    var decorView = window.decorView as ViewGroup
                    if (floatView1!!.parent != null) {
                        (floatView1!!.parent as ViewGroup).removeView(floatView1)
                    }
                    decorView.addView(floatView1)
                    // The presenter is bound to this exact view instance and is dropped together
                    // with it in removeFloatView.
                    if (presenter == null){
                        presenter = AudioFloatPresenter(activity, floatView1!!, "video_audio_play")
                    }
                }
            }
        }
    }

    /**
     * Places the panel near the bottom-right corner unless AudioService holds nonzero values,
     * which then replace the computed margins. For example, with a width of 1080, a margin_9 of 27
     * and a 62-dip conversion of 186, leftMargin is 1080 - 27 - 186 = 867.
     */
    fun createLayoutParams(): FrameLayout.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = ScreenUtil.getScreenWidth(activity) - floatView1!!.margin_9 - ScreenUtil.dipToPx(activity, 62f)
        if (AudioService.bufferCount != 0) {
            layoutParams.leftMargin = AudioService.bufferCount
        }
        // The height minus two dip amounts lifts the panel above the bottom edge, and a nonzero
        // retryCount replaces this value outright.
        layoutParams.topMargin = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dipToPx(activity, 62f) - ScreenUtil.dipToPx(activity, 49f)
        if (AudioService.retryCount != 0) {
            layoutParams.topMargin = AudioService.retryCount
        }
        return layoutParams
    }

    /**
     * Mirrors the login-screen exclusion in showFloatView, because no panel is ever added there.
     */
    fun removeFloatView() {
        if (activity is LoginDialogActivity)
            return
        val window = activity.window
        val decorView = window.decorView as ViewGroup
        if (floatView1 != null) {
            decorView.removeView(floatView1)
            // The presenter is unregistered and cleared only when a view is held. A call with no
            // view leaves everything untouched.
            presenter?.unregisterCallback()
            presenter = null
            floatView1 = null
        }

    }
}
