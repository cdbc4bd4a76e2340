/*
 * Shows a draggable floating reward button on some app pages, fills it from a server response, and
 * opens the response's target when it is tapped. createAndShowIfNeed drives the flow:
 * resolvePageKey names the current page, the float is dismissed unless the page is unchanged,
 * canShowBox checks the cached config and screen, then sets currentKey and seeds a start position,
 * showFloat builds the float, and refreshBox requests new data. boxData, currentKey, positionCache
 * and the bound views are shared by every method. Each page keeps its own vertical position, which
 * onDragEnd updates after a drag. A tap dispatches on boxData.type.
 */
package com.tortemex.news2.reward_task.tuia

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alibaba.fastjson.TypeReference
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.reward_task.OkHttpDataCallback
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.BaseKtBean
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.tortemex.news2.reward_task.fixed.FixedWithdrawTaskManager
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern
import com.ifext.newvideo.R
import unnamed.AdReportUtil
import unnamed.ActivityStack
import unnamed.AdvertDialogUtils
import unnamed.ClickGuard
import unnamed.EasyFloatApi
import unnamed.EmptyUtils
import unnamed.FloatViewCallback
import unnamed.HeadImageRequests
import unnamed.ImageLoader2
import unnamed.IntentRouter
import unnamed.Logger
import unnamed.RedPacketsTaskManager
import unnamed.RewardPromptHelper
import unnamed.RewardTaskCache
import unnamed.ScreenUtil
import unnamed.StatisticsHelper
import unnamed.ViewUtils
import unnamed.CommonImageConfig

/**
 * The object keeps the shown Activity and the float's views in static fields, hence the
 * suppression. They are replaced on each showFloat and bindLayoutView call.
 */
@SuppressLint("StaticFieldLeak")
object RewardTuiaManager {

    // ================ 常量 ================
    private const val FLOAT_VIEW_TAG = "RewardTuiaManager"
    /**
     * Values are in dp and converted to px in showFloat to form the drag border: 44dp below the
     * screen top, 49dp above the bottom, and 7dp in from the right edge.
     */
    private const val BOUNDS_TOP = 44f
    private const val BOUNDS_BOTTOM = 49f
    private const val BOUNDS_RIGHT = 7f

    // pageRange 标志
    private const val VIDEO_PLAY = "videoPlayPage"
    /**
     * Each page constant does three jobs. It is matched against the config's pageRange list, it is
     * stored as currentKey, and it is the key into positionCache.
     */
    private const val TASK_CENTER = "taskCenter"
    private const val NEWS_HOME = "newsHome"
    private const val PHTV_HOME = "phTvHome"
    private const val ARTICLE_PAGE = "articlePage"
    private const val BRIEF_CONTENT = "briefContentPage"

    // ================ 状态 ================
    private val positionCache = HashMap<String, Pair<Int, Int>>()
    /**
     * The page the float currently belongs to. It is "" after dismiss, which also stops onDragEnd
     * from saving a position.
     */
    private var currentKey = ""
    /**
     * This is the latest server response. While it is null, showFloat returns without showing
     * anything and clickRoot does nothing. It is written by the requestBox callbacks,
     * clearAndDismiss and restoreBoxData.
     */
    var boxData: TaskButtonAction? = null
    /**
     * Only showFloat sets this. The mini-program and quick-app handlers launch from it, so it can
     * point to an earlier Activity than the top one.
     */
    private var currentActivity: Activity? = null
    /**
     * Nothing in this object calls onDestroy. handleTuiaAction assigns a DestroyRefreshListener
     * here, and its onDestroy runs refreshBox.
     */
    var destroyListener: DestroyListener? = null

    /** The manager itself, for callers that reach it as RewardTuiaManager.instance (Java included). */
    @JvmField
    val instance: RewardTuiaManager = this

    // 视图引用
    private var rootView: View? = null
    /**
     * animView shows either a Lottie animation or a static image, depending on the URL. iconView
     * only ever gets a static image through ImageLoader2. Both stay null until bindLayoutView
     * runs.
     */
    private var animView: LottieAnimationView? = null
    private var iconView: LottieAnimationView? = null

    // ================ 内部类型 ================
    class BoxDataTypeReference : TypeReference<BaseKtBean<TaskButtonAction>>()

    interface DestroyListener {
        fun onDestroy()
    }

    // ================ 公开 API ================

    fun clearAndDismiss() {
        // Clearing boxData means no float can appear again until a request succeeds. dismiss also
        // resets currentKey.
        Logger.debug(FLOAT_VIEW_TAG, "clearDataAndDismiss()")
        boxData = null
        dismiss("clearDataAndDismiss")
    }

    /**
     * This asks the float library by tag, so the result reflects the real window rather than any
     * field here.
     */
    fun isShowing(): Boolean = EasyFloatApi.isShowing(FLOAT_VIEW_TAG)

    // ================ 内部方法 ================

    fun refreshBox() {
        Logger.debug(FLOAT_VIEW_TAG, "refreshBox()")
        // When ClickGuard reports a fast click, the refresh is dropped and no request is sent.
        if (ClickGuard.isFastClick()) return
        requestBox()
    }

    /**
     * Unlike refreshBox, this has no fast-click guard; the click handlers call it directly.
     * Neither callback shows the float. Success only stores the data and repaints views that are
     * already bound, so a hidden float appears on the next createAndShowIfNeed.
     */
    private fun requestBox() {
        RewardTaskDAO.requestTuiaAd(object : OkHttpDataCallback<TaskButtonAction>(BoxDataTypeReference()) {
            override fun onError(str: String?) {
                Logger.info(FLOAT_VIEW_TAG, "onRequestDataFail() called with: error = $str")
                boxData = null
                dismiss("refreshBox onRequestCountdownBoxFail")
            }

            override fun onSuccess(t: TaskButtonAction?) {
                Logger.info(FLOAT_VIEW_TAG, "onRequestDataSuccess() called with: t = $t")
                boxData = t
                updateImages()
                restoreBoxData(boxData)
                if (boxData == null) {
                    dismiss("refreshBox onRequestDataSuccess")
                }
            }
        })
    }

    /**
     * The checks run in this order: valid config with a non-empty pageRange (on failure it asks
     * for the common info again), a live Activity, and no exit intercept shown. Pages are then
     * tried in a fixed order: task center, news home, phTv home, article, video, brief. The first
     * page that is both listed and currently showing wins. Example: pageRange holds newsHome and
     * videoPlayPage, the video detail Activity is on top and the news fragment is not showing, so
     * the result is VIDEO_PLAY.
     */
    fun canShowBox(context: Activity?): Boolean {
        val data = RewardTaskCache.tuiBean
        if (data == null || EmptyUtils.isEmpty(data.pageRange)) {
            Logger.warn(FLOAT_VIEW_TAG, "canShowBox() = false, data invalid")
            RewardTaskDAO.requestRewardCommonInfo()
            return false
        }
        if (ViewUtils.isActivityDestroyed(context)) {
            Logger.warn(FLOAT_VIEW_TAG, "canShowBox() = false, context invalid, context=$context")
            return false
        }
        if (FixedWithdrawTaskManager.getExitInterceptShown()) {
            return false
        }

        // This cannot be null, because the first check returns when pageRange is null or empty.
        val pageRange = data.pageRange!!

        // Once the task center matches, the method returns here without trying other pages. An
        // unfinished red-packet request hides the float and leaves currentKey unset, but the start
        // position is still seeded.
        if (pageRange.contains(TASK_CENTER) && AdvertDialogUtils.isRewardTaskFragmentShowing(context)) {
            val hasActiveRedPacket = RedPacketsTaskManager.requesting && !RedPacketsTaskManager.completed
            if (!hasActiveRedPacket) {
                currentKey = TASK_CENTER
            }
            if (!positionCache.containsKey(TASK_CENTER)) {
                // A seeded position is never overwritten here. After the first seed, only
                // onDragEnd changes a page's entry.
                positionCache[TASK_CENTER] = Pair(0, calcFloatOffset(context))
            }
            return !hasActiveRedPacket
        }

        if (pageRange.contains(NEWS_HOME)) {
            if (AdvertDialogUtils.isNewsFragmentShowing(context)) {
                currentKey = NEWS_HOME
                if (!positionCache.containsKey(NEWS_HOME)) {
                    positionCache[NEWS_HOME] = Pair(0, calcFloatOffset(context))
                }
                return true
            }
        }

        if (pageRange.contains(PHTV_HOME)) {
            if (AdvertDialogUtils.checkTabMainActivity(context)) {
                currentKey = PHTV_HOME
                if (!positionCache.containsKey(PHTV_HOME)) {
                    positionCache[PHTV_HOME] = Pair(0, calcFloatOffset(context))
                }
                return true
            }
        }

        if (pageRange.contains(ARTICLE_PAGE)) {
            if (AdvertDialogUtils.isDocDetailActivity(context)) {
                currentKey = ARTICLE_PAGE
                if (!positionCache.containsKey(ARTICLE_PAGE)) {
                    positionCache[ARTICLE_PAGE] = Pair(0, calcFloatOffset(context))
                }
                return true
            }
        }

        if (pageRange.contains(VIDEO_PLAY)) {
            if (AdvertDialogUtils.isVideoDetailActivity(context)) {
                currentKey = VIDEO_PLAY
                if (!positionCache.containsKey(VIDEO_PLAY)) {
                    positionCache[VIDEO_PLAY] = Pair(0, calcFloatOffset(context))
                }
                return true
            }
        }

        if (pageRange.contains(BRIEF_CONTENT)) {
            if (AdvertDialogUtils.isChannelListDetailReady(context)) {
                currentKey = BRIEF_CONTENT
                if (!positionCache.containsKey(BRIEF_CONTENT)) {
                    positionCache[BRIEF_CONTENT] = Pair(0, calcFloatOffset(context))
                }
                return true
            }
        }

        Logger.warn(FLOAT_VIEW_TAG, "canShowBox() = false, pageRange invalid, context=$context")
        return false
    }

    /**
     * A logged-out user loses both the data and the float. refreshBox runs at the end even when
     * canShowBox refuses, so data is fetched for a later call.
     */
    fun createAndShowIfNeed(context: Activity?, invoker: String) {
        if (UserUtils.isNotLogin()) {
            clearAndDismiss()
            return
        }

        val tempKey = resolvePageKey(context)
        Logger.verbose(FLOAT_VIEW_TAG, "createAndShowIfNeed() show,invoker=$invoker, currentKey=$currentKey, tempKey=$tempKey")

        // The task center is always dismissed and shown again. Any other page keeps its float only
        // when the page key is unchanged. Because dismiss clears currentKey, canShowBox must set
        // it again before a drag can be remembered.
        if (tempKey != TASK_CENTER && currentKey == tempKey) {
            // 保持
        } else {
            dismiss("createAndShowIfNeed")
        }

        // canShowBox must run after the dismiss above. It sets currentKey again, and showFloat
        // reads that key to find the cached position.
        if (canShowBox(context)) {
            Logger.verbose(FLOAT_VIEW_TAG, "show, invoker=$invoker, context=$context  isShow()=${isShowing()}")
            // On an unchanged page the float was not dismissed, so this check keeps a second float
            // with the same tag from being built.
            if (!isShowing()) {
                showFloat(context!!)
            }
        }

        refreshBox()
    }

    /**
     * This checks video detail before the reward task fragment, while canShowBox checks the task
     * center first. It ignores pageRange and returns "" when no page matches.
     */
    fun resolvePageKey(context: Activity?): String {
        return when {
            AdvertDialogUtils.isVideoDetailActivity(context) -> VIDEO_PLAY
            AdvertDialogUtils.isRewardTaskFragmentShowing(context) -> TASK_CENTER
            AdvertDialogUtils.isNewsFragmentShowing(context) -> NEWS_HOME
            AdvertDialogUtils.checkTabMainActivity(context) -> PHTV_HOME
            AdvertDialogUtils.isDocDetailActivity(context) -> ARTICLE_PAGE
            AdvertDialogUtils.isChannelListDetailReady(context) -> BRIEF_CONTENT
            else -> ""
        }
    }

    /**
     * Clearing currentKey here means a drag ending after the dismiss is not stored under the old
     * page.
     */
    fun dismiss(from: String?) {
        Logger.debug(FLOAT_VIEW_TAG, "dismiss(), $from")
        EasyFloatApi.dismiss(FLOAT_VIEW_TAG)
        currentKey = ""
    }

    fun showFloat(context: Activity) {
        Logger.debug(FLOAT_VIEW_TAG, "showFloat() called with: context = $context")
        // With no data nothing is shown. The refreshBox call at the end of createAndShowIfNeed
        // only fills boxData, so the float appears on the next call.
        if (boxData == null) {
            Logger.debug(FLOAT_VIEW_TAG, "showFloat() called mData==null-->${boxData == null}")
            return
        }
        Logger.debug(FLOAT_VIEW_TAG, "showFloat()")
        currentActivity = context

        // Example at density 3: 44dp gives a 132px top. On a 1080px-wide screen, 7dp (21px) gives
        // a right border of 1059.
        val boundsTopPx = ScreenUtil.dip2px(context, BOUNDS_TOP)
        val boundsBottomPx = ScreenUtil.dip2px(context, BOUNDS_BOTTOM)
        val boundsRightPx = ScreenUtil.dip2px(context, BOUNDS_RIGHT)

        // canShowBox normally has just seeded this key, so the lookup usually hits. The fallback
        // recomputes the default offset. The x coordinate is always 0.
        val cached = positionCache[currentKey]
        val rawY = cached?.second ?: calcFloatOffset(context)

        // bindLayoutView runs on the inflated layout, so the view fields and images refer to this
        // float instance.
        EasyFloatApi.builder(context)
            .layout(R.layout.reward_tuia_layout) { view -> bindLayoutView(view) }
            .showPattern(ShowPattern.CURRENT_ACTIVITY)
            .sidePattern(SidePattern.RESULT_LEFT)
            .tag(FLOAT_VIEW_TAG)
            .location(0, rawY)
            .dragEnable(true)
            .animator(null)
            .filter()
            .border(
                0,
                boundsTopPx,
                ScreenUtil.getScreenWidth(context) - boundsRightPx,
                ScreenUtil.getScreenHeight(context) - boundsBottomPx
            )
            .callbacks(FloatViewCallbacks())
            .show()
    }

    // ================ 定位 ================

    fun calcFloatOffset(context: Activity?): Int {
        // The result is a y offset equal to a fraction of the screen height: 35% on the task
        // center, 47% on video detail, 52% on the other four pages, and 0 elsewhere or for a null
        // Activity. Example: on a 2400px screen with video detail showing, 2400 * 0.47 = 1128.
        if (context == null) return 0
        val topAppBar = ScreenUtil.getScreenHeight(context)
        val offset = when {
            AdvertDialogUtils.isRewardTaskFragmentShowing(context) -> topAppBar * 0.35f
            AdvertDialogUtils.isVideoDetailActivity(context) -> topAppBar * 0.47f
            AdvertDialogUtils.checkTabMainActivity(context)
                || AdvertDialogUtils.isNewsFragmentShowing(context)
                || AdvertDialogUtils.isDocDetailActivity(context)
                || AdvertDialogUtils.isChannelListDetailReady(context) -> topAppBar * 0.52f
            else -> 0f
        }
        return offset.toInt()
    }

    // ================ 视图绑定 ================

    fun bindLayoutView(view: View) {
        // These references are replaced every time a float layout is inflated. Older views are no
        // longer updated.
        rootView = view.findViewById(R.id.reward_tuia_root)
        animView = view.findViewById(R.id.reward_tuia_anim_view)
        iconView = view.findViewById(R.id.reward_tuia_s_view)

        // The root, the animation, and the icon share one click handler, so a tap on any of them
        // runs clickRoot once.
        rootView?.setOnClickListener { clickRoot() }
        animView?.setOnClickListener { clickRoot() }
        iconView?.setOnClickListener { clickRoot() }

        updateImages()
    }

    /**
     * Images come from boxData first and fall back to the cached tuiBean when boxData has no URL.
     * The method runs after a request succeeds and again when the layout binds, so the views get
     * painted whichever of the two happens last. Views that are not yet bound are skipped through
     * the null-safe lets.
     */
    private fun updateImages() {
        val data = boxData ?: return

        // 悬浮框动画
        val imgUrl = data.circleImage
        if (!imgUrl.isNullOrEmpty()) {
            animView?.let { anim ->
                if (imgUrl.endsWith(".json")) {
                    anim.setAnimationFromUrl(imgUrl)
                    anim.setFailureListener { error ->
                        anim.setAnimation("lottie/reward/reward_tuia_ani.json")
                    }
                    anim.repeatCount = LottieDrawable.INFINITE
                } else {
                    anim.setImageDrawable(null)
                    val option = HeadImageRequests.Builder(rootView?.context, imgUrl)
                        .setListener(null)
                        .setImageView(anim)
                        .setWidth(R.drawable.reward_tuia_ani)
                        .setHeight(-1)
                        .setConfig(CommonImageConfig.DEFAULT)
                        .setTransformation(null)
                        .setCropInfo(null)
                        .setAnimate(false)
                        .build()
                    ImageLoader2.load(option)
                }
            }
        } else {
            // This fallback applies only when boxData.circleImage is null or empty. A cached URL
            // that is also empty leaves the view as it is.
            val cacheData = RewardTaskCache.tuiBean
            if (cacheData != null) {
                animView?.let { anim ->
                    val imgUrl2 = cacheData.circleImage
                    if (!imgUrl2.isNullOrEmpty()) {
                        if (imgUrl2.endsWith(".json")) {
                            anim.setAnimationFromUrl(imgUrl2)
                            anim.setFailureListener { error ->
                                anim.setAnimation("lottie/reward/reward_tuia_ani.json")
                            }
                            anim.repeatCount = LottieDrawable.INFINITE
                        } else {
                            val option = HeadImageRequests.Builder(rootView?.context, imgUrl2)
                                .setListener(null)
                                .setImageView(anim)
                                .setWidth(R.drawable.reward_tuia_ani)
                                .setHeight(-1)
                                .setConfig(CommonImageConfig.DEFAULT)
                                .setTransformation(null)
                                .setCropInfo(null)
                                .setAnimate(false)
                                .build()
                            ImageLoader2.load(option)
                        }
                    }
                }
            }
        }

        // 小图标
        val iconUrl = data.icon
        // The icon uses the same precedence as the animation: boxData.icon first, then the cached
        // tuiBean icon.
        if (!iconUrl.isNullOrEmpty()) {
            iconView?.let { icon ->
                val option = HeadImageRequests.Builder(rootView?.context, iconUrl)
                    .setListener(null)
                    .setImageView(icon)
                    .setWidth(R.drawable.reward_tuia_s)
                    .setHeight(-1)
                    .setConfig(CommonImageConfig.DEFAULT)
                    .setTransformation(null)
                    .setCropInfo(null)
                    .setAnimate(false)
                    .build()
                ImageLoader2.load(option)
            }
        } else {
            // Returning here is harmless because the icon is the last thing this method sets.
            val cacheData = RewardTaskCache.tuiBean ?: return
            iconView?.let { icon ->
                val iconUrl2 = cacheData.icon
                if (!iconUrl2.isNullOrEmpty()) {
                    val option = HeadImageRequests.Builder(rootView?.context, iconUrl2)
                        .setListener(null)
                        .setImageView(icon)
                        .setWidth(R.drawable.reward_tuia_s)
                        .setHeight(-1)
                        .setConfig(CommonImageConfig.DEFAULT)
                        .setTransformation(null)
                        .setCropInfo(null)
                        .setAnimate(false)
                        .build()
                    ImageLoader2.load(option)
                }
            }
        }
    }

    // ================ 点击处理 ================

    fun clickRoot() {
        // Only the three listed types do anything. A null or unknown type ignores the tap.
        if (ClickGuard.isFastClick()) return
        Logger.debug(FLOAT_VIEW_TAG, "clickRoot()")
        when (boxData?.type) {
            "quickApp" -> handleQuickAppAction(boxData)
            "miniProgram" -> handleMiniProgramAction(boxData)
            "tuiA" -> handleTuiaAction(boxData)
        }
    }

    /**
     * The URL opens in whatever Activity is on top of ActivityStack, not in currentActivity. A new
     * box is requested straight away, so the float's content can change after each tap.
     */
    fun handleTuiaAction(action: TaskButtonAction?) {
        if (action == null) return
        val url = action.url
        val additionalInfo = action.taskKey
        AdReportUtil.queryShumengId(action.taskId)
        // A later onDestroy call on this listener triggers one more refreshBox.
        destroyListener = DestroyRefreshListener()
        val context = ActivityStack.getInstance().getTopActivity()
        AdvertDialogUtils.openHotArticle(context, url, StatisticUtil.StatisticPageType.gift.toString())
        StatisticsHelper.reportActionWithId(StatisticUtil.StatisticRecordAction.gift_lamb.toString(), additionalInfo)
        requestBox()
    }

    /**
     * If the mini-program data is missing, the user sees a tip instead. requestBox still runs in
     * both cases.
     */
    fun handleMiniProgramAction(action: TaskButtonAction?) {
        if (action == null) return
        val additionalInfo = action.taskKey
        AdReportUtil.queryShumengId(action.taskId)
        StatisticsHelper.reportAction(ActionBean().apply {
            type = StatisticUtil.StatisticRecordAction.gift_lamb.toString()
            id = additionalInfo
        })
        val mp = action.miniProgram
        if (mp != null) {
            // The mini-program and quick-app handlers use the Activity saved by the last
            // showFloat.
            IntentRouter.openMiniProgram(currentActivity, mp.original_id, mp.page_path, 0)
        } else {
            RewardPromptHelper.showTip("小程序数据缺失")
        }
        requestBox()
    }

    /**
     * Of the three handlers, only this one does not request a new box after the tap.
     */
    fun handleQuickAppAction(action: TaskButtonAction?) {
        if (action == null) return
        val additionalInfo = action.taskKey
        AdReportUtil.queryShumengId(action.taskId)
        StatisticsHelper.reportAction(ActionBean().apply {
            type = StatisticUtil.StatisticRecordAction.gift_lamb.toString()
            id = additionalInfo
        })
        IntentRouter.openQuickApp(currentActivity, action.url)
    }

    /**
     * This only stores the value. It neither repaints images nor shows or dismisses the float.
     */
    fun restoreBoxData(data: TaskButtonAction?) {
        boxData = data
    }

    // ================ 内部监听器 ================

    class DestroyRefreshListener : DestroyListener {
        /**
         * This goes through refreshBox, so the fast-click guard can drop it.
         */
        override fun onDestroy() {
            refreshBox()
        }
    }

    class FloatViewCallbacks : FloatViewCallback {
        override fun onCreated(success: Boolean, msg: String?, view: View?) {
            Logger.debug(FLOAT_VIEW_TAG, "OnFloatCallbacks isCreated:$success, msg:$msg")
        }

        override fun onDrag(view: View, event: MotionEvent) {
            Logger.debug(FLOAT_VIEW_TAG, "OnFloatCallbacks drag")
        }

        /**
         * The on-screen y is saved under the current page and becomes the location used by the
         * next showFloat there. x is stored as 0 to match location(0, y). Nothing is saved while
         * currentKey is empty.
         */
        override fun onDragEnd(view: View) {
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            Logger.debug(FLOAT_VIEW_TAG, "OnFloatCallbacks dragEnd view.Y--->" + view.y +
                " view.Y--->" + view.height + "  view.getLocationOnScreen(location x,y)--->" + loc[0] + "," + loc[1] + " ")
            if (currentKey.isNotEmpty()) {
                positionCache[currentKey] = Pair(0, loc[1])
            }
        }

        override fun onHide(view: View) {
            Logger.debug(FLOAT_VIEW_TAG, "OnFloatCallbacks hide")
        }

        override fun onShow(view: View) {
            Logger.debug(FLOAT_VIEW_TAG, "OnFloatCallbacks show")
        }

        override fun dismiss() {
            Logger.debug(FLOAT_VIEW_TAG, "OnFloatCallbacks dismiss")
        }

        override fun onTouchEvent(view: View, event: MotionEvent) {
            Logger.debug(FLOAT_VIEW_TAG, "OnFloatCallbacks touchEvent")
        }
    }
}
