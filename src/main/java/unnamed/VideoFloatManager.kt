/*
 * Keeps a single floating mini player for live video as process-wide state: one layout reference,
 * a floating flag and the last requested VideoInfo, shared with VideoFloatCallback. showFloat
 * checks the overlay permission and asks through a dialog when it is missing. createFloatWindow
 * then configures the window tagged TAG; its layout callback binds floatLayout and its onCreated
 * event calls playFloat. Later calls pause, resume, hide or remove the window by that same tag.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.controller.PhoenixTvLiveMiniController
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern
import com.ifext.newvideo.R
import java.util.LinkedList
import kotlin.math.min

@SuppressLint("StaticFieldLeak")
object VideoFloatManager {

    const val TAG = "VideoFloatView"
    /**
     * Fraction of a screen side used as the float player's width, with the height derived at 16:9.
     */
    private const val FLOAT_PLAYER_SCALE = 0.256f

    private var videoInfo: VideoInfo? = null
    internal var floatLayout: MediaPlayerFrameLayout? = null
    internal var floating = false

    fun showFloat(context: ContextWrapper, info: VideoInfo?) {
        // Stored before the permission check so both dialog handlers can read its statisticID.
        videoInfo = info
        if (PermissionChecker.hasPermission(context)) {
            createFloatWindow(context, info)
        } else {
            DialogUtil.showConfirmDialog(
                context,
                "开通悬浮窗功能",
                "需要您在系统设置中手动开启系统权限后才能使用悬浮窗播放功能",
                "开启",
                "暂不开启",
                { di, i -> onAgreeClick(context, info, di, i) },
                ::onDisagreeClick
            )
        }
    }

    private fun onAgreeClick(context: ContextWrapper, info: VideoInfo?, di: DialogInterface, i: Int) {
        createFloatWindow(context, info)
        ActionStatistic.newActionStatistic()
            .addId(videoInfo?.statisticID)
            .addType(StatisticUtil.StatisticRecordAction.popagree)
            .start()
    }

    private fun onDisagreeClick(di: DialogInterface, i: Int) {
        ActionStatistic.newActionStatistic()
            .addId(videoInfo?.statisticID)
            .addType(StatisticUtil.StatisticRecordAction.popdisagree)
            .start()
    }

    private fun createFloatWindow(context: ContextWrapper, info: VideoInfo?) {
        val statusBarHeight = ScreenUtil.getStatusBarHeight(VideoTypeUtil.findActivity(context))
        val topBarHeight = ScreenUtil.dip2px(context, 44f)
        val bottomBarHeight = ScreenUtil.dip2px(context, 49f)

        // 默认展示在底tab以上
        val scrConfigHeight =
            bottomBarHeight + ScreenUtil.getScreenWidth(context) * FLOAT_PLAYER_SCALE * 9 / 16
        // Example with a 1080x1920 screen and 49dp = 147px: the float is 1080*0.256 = 276.48px
        // wide and 155.52px tall, so scrConfigHeight is 302.52 and the start y is 1617.48, less
        // the status bar when it is visible.
        var scrMaxHeight = ScreenUtil.getScreenHeight(context) - scrConfigHeight

        // The context must be an Activity here for this cast.
        if (ScreenUtil.isStatusBarVisible(context as Activity)) {
            scrMaxHeight -= statusBarHeight
        }

        // With the same 1080px width and 8dp = 24px, the start x is 1080*0.744 - 24 = 779.52,
        // truncated to 779, leaving the window's right edge about 24px from the screen edge.
        val offsetX = ScreenUtil.dip2px(context, 8f)
        // 初始位置靠右，留出 offsetX 边距
        val screenWidth = ScreenUtil.getScreenWidth(context) * (1 - FLOAT_PLAYER_SCALE) - offsetX

        EasyFloatApi.builder(context.applicationContext).apply {
            tag(TAG)
            sidePattern(SidePattern.RESULT_HORIZONTAL)
            location(screenWidth.toInt(), scrMaxHeight.toInt())
            dragEnable(true)
            immersionStatusBar(false)
            showPattern(ShowPattern.FOREGROUND)
            extras(null)
            filter()
            // Drag bounds keep the window 8dp from each side and between the 44dp top bar and the
            // 49dp bottom bar.
            border(
                offsetX,
                topBarHeight,
                ScreenUtil.getScreenWidth(context) - offsetX,
                ScreenUtil.getScreenHeight(context) - bottomBarHeight
            ) // 可拖拽区域边距
            // bindFloatView stores the player layout, which playFloat needs before it does
            // anything.
            layout(R.layout.video_float_layout, ::bindFloatView)
            callbacks(VideoFloatCallback(context, info)) // 事件回调
            showIfReady()
        }
    }

    private fun bindFloatView(view: View) {
        floatLayout = view.findViewById(R.id.video_float_normal)
    }

    /**
     * Returns without effect when there is no video, no bound layout, or the window is already
     * showing with floating set.
     */
    fun playFloat(context: ContextWrapper, videoInfo: VideoInfo?) {
        if (videoInfo == null || floatLayout == null) {
            return
        }
        if (isFloatingVisible()) {
            return
        }
        floating = true
        val floatList = LinkedList<VideoInfo>().apply {
            // The passed VideoInfo itself has its video type overwritten before it becomes the
            // only list entry.
            videoInfo.videoType = "video_phoenix_tv_live_mini"
            add(videoInfo)
        }
        layoutWhenUnmeasured(floatLayout, 16f / 9f)
        floatLayout?.visibility = View.VISIBLE
        floatLayout?.createAndStartPlayer(floatList)
        // Posted so the outline is applied after pending layout work on the view.
        floatLayout?.post {
            applyRoundedOutline(context)
        }
    }

    private fun applyRoundedOutline(context: ContextWrapper) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        floatLayout?.apply {
            outlineProvider = RoundOutlineProvider(ScreenUtil.dip2px(context, 4f))
            clipToOutline = true
        }
    }

    private fun layoutWhenUnmeasured(group: ViewGroup?, aspectRatio: Float) {
        if (group != null && group.height <= 0) {
            ViewUtil.runAfterLayout(group) {
                resizeGroup(group, aspectRatio)
            }
        }
    }

    /**
     * Width is the shorter screen side times 0.256, and height follows the ratio: 1080px gives 276
     * wide and 276/1.777 = 155 tall. A zero width leaves the params untouched.
     */
    private fun resizeGroup(group: ViewGroup, aspectRatio: Float) {
        min(
            ScreenUtil.getScreenWidth(group.context),
            ScreenUtil.getScreenHeight(group.context)
        ).let { minScreenLength ->
            val layoutParams = group.layoutParams
            (minScreenLength * FLOAT_PLAYER_SCALE).toInt().coerceAtMost(minScreenLength).let { width ->
                if (width > 0) {
                    layoutParams.width = width
                    layoutParams.height = (width / aspectRatio).toInt()
                    group.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * reportStatistic must run before floatLayout is cleared, since it returns early on null. The
     * window itself is removed 500ms later on the looper of the calling thread.
     */
    fun dismissFloat() {
        floatLayout?.reset()
        reportStatistic()
        floatLayout?.visibility = View.GONE
        floatLayout = null
        floating = false
        Handler().postDelayed({
            removeFloatView()
        }, 500)
    }

    fun dismissFloatTag() {
        EasyFloatApi.hide(TAG)
    }

    private fun removeFloatView() {
        EasyFloatApi.dismiss(TAG)
    }

    /**
     * Rebinds the layout if the reference was dropped, pauses playback and refreshes the window
     * position.
     */
    private fun onViewReady(view: View) {
        if (floatLayout == null) {
            floatLayout = view.findViewById(R.id.video_float_normal)
        }
        floatLayout?.pausePlayer()
        EasyFloatApi.updateLocation(TAG)
    }

    /**
     * True only while the window is showing and floating is set; playFloat uses this to avoid
     * restarting.
     */
    fun isFloatingVisible(): Boolean {
        return EasyFloatApi.isShowing(TAG) && floating
    }

    fun restoreFloat() {
        if (!EasyFloatApi.isShowing(TAG)) {
            return
        }
        // Cleared before pausing, so a later onShow will not restart playback.
        floating = false
        val view = EasyFloatApi.getLayoutView(TAG) ?: return
        Handler().post {
            onViewReady(view)
        }
    }

    fun resumeFloat() {
        if (!EasyFloatApi.isShowing(TAG)) {
            return
        }
        val view = EasyFloatApi.getLayoutView(TAG) ?: return
        if (floatLayout == null) {
            floatLayout = view.findViewById(R.id.video_float_normal)
        }
        floatLayout?.visibility = View.VISIBLE
        (floatLayout?.mediaController as? PhoenixTvLiveMiniController)?.hideLivePlayButton()
        floatLayout?.startPlayer()
        EasyFloatApi.updateLocation(TAG)
    }

    /**
     * Removes the window at once, without resetting the player, reporting statistics or clearing
     * floatLayout and floating as dismissFloat does.
     */
    fun destroyFloat() {
        EasyFloatApi.dismiss(TAG)
    }

    private fun reportStatistic() {
        floatLayout ?: return
        val statisticManager = floatLayout?.getVideoStatisticManager() ?: return
        statisticManager.sendRecordWithFlag(
            true,
            "phlive_detail",
            "",
            "auto",
            "",
            ""
        )
    }
}
