/*
 * Shows a reward-task page whose title, round, countdown button, prompt text and five-step
 * progress bar come from a server bean, and lets the user watch an ad to move the task forward.
 * requestHome fetches the page bean and passes it to renderViews, which stores it in pageBean. The
 * button then dispatches on pageBean.button.interactiveActions to an interstitial, fullscreen or
 * rewarded-video ad. Each ad flow records adShowTime when the ad shows and, on close, uses the
 * elapsed time to choose between loadPage, which reports the watch and then calls requestHome, and
 * a short-watch tip. skipResume is set before an ad so that the next onResume skips its usual
 * requestHome.
 */
package com.tortemex.news2.reward_task.simpleearn

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.TypeReference
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.reward_task.OkHttpDataCallback
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.BaseKtBean
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.SimpleEarnPageBean
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.debu.countDownCoroutines
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity

import unnamed.AdReportUtil
import unnamed.ClickGuard
import unnamed.CoroutineJob
import unnamed.DateFormats
import unnamed.DensityUtil
import unnamed.DeviceUtil
import unnamed.DialogUtils
import unnamed.GroMoreFlowAdRender2
import unnamed.GroMoreInsertFullAdRender
import unnamed.SplashAdEvents
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.RewardAdCallback2
import unnamed.RewardDialogFactory
import unnamed.RewardPromptHelper
import unnamed.RewardVideoRenderManager
import unnamed.ScreenUtil
import unnamed.SplashAdPreloader
import unnamed.StatisticsHelper
import unnamed.ToastHelper

@NBSInstrumented
class SimpleEarnActivity : BaseFragmentActivity() {

    companion object Launcher {
        private const val TAG = "SimpleEarnActivity"

        /**
         * Returns silently on a null context; otherwise it starts the activity with a plain
         * explicit intent and no flags or extras.
         */
        fun start(context: Context?) {
            if (null == context) {
                return
            }
            val intent = Intent(context, SimpleEarnActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var adv_container: FrameLayout
    
    lateinit var top_status_bar_placeholder: View
    lateinit var top_back_iv: View
    lateinit var top_title_tv: TextView
    
    lateinit var subtitle_tv: TextView
    lateinit var description_tv: TextView
    lateinit var rounds_tv: TextView
    
    lateinit var tv_ok_btn: TextView
    lateinit var ok_below_tv: TextView
    lateinit var progressBar: ProgressBar

    /**
     * Created lazily by showLoading and reused for every later load; hideLoading and onDestroy
     * dismiss it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Holds the running button countdown, so renderViews can cancel the previous one before
     * starting another and onDestroy can stop it.
     */
    private var countdownJob: CoroutineJob? = null

    /**
     * Holds the last bean passed to renderViews; onButtonClicked reads its button, taskId, taskKey
     * and toast, and does nothing while it is null.
     */
    private var pageBean:SimpleEarnPageBean? = null
    /**
     * Epoch milliseconds when the current ad appeared; -1 means no timing is pending, so close
     * callbacks return early. It starts at 0, not -1.
     */
    var adShowTime: Long = 0

    /**
     * Message dialog shown while a fullscreen or interstitial ad loads; only this class assigns
     * it, and the ad callbacks dismiss it.
     */
    var adDialog: Dialog? = null
        private set

    private val interstitialManager = GroMoreInsertFullAdRender()

    /**
     * Set only by the fullscreen ad's click callback; a click makes a dismissal count even under
     * the 3000 ms threshold, and the flag is cleared after each dismissal.
     */
    var adClicked = false
    
    /**
     * When true, the next onResume clears it instead of calling requestHome; each ad launch sets
     * it, and it is cleared again when a watch is judged too short.
     */
    private var skipResume = false

    override fun onBackPressed() {
        super.onBackPressed()
        // 点击系统返回键
        onBackAction()
    }
    
    //绑定View
    private fun bindViews() {
        // Must run after setContentView in onCreate, since every lateinit view used by renderViews
        // and requestHome is assigned here.
        adv_container = findViewById(R.id.adv_container)

        top_status_bar_placeholder = findViewById(R.id.top_status_bar_placeholder)
        top_back_iv = findViewById(R.id.top_back_iv)
        top_title_tv = findViewById(R.id.top_title_tv)

        subtitle_tv = findViewById(R.id.subtitle_tv)
        description_tv = findViewById(R.id.description_tv)
        rounds_tv = findViewById(R.id.rounds_tv)

        tv_ok_btn = findViewById(R.id.tv_ok_btn)
        ok_below_tv = findViewById(R.id.ok_below_tv)

        progressBar = findViewById(R.id.progressBar)

        adjustStatusBarHeight()

        // The toolbar back icon shares onBackAction with the system back key, so both report
        // simpleearn_back and finish.
        top_back_iv.setOnClickListener {
            onBackAction()
        }
    }
    

    private fun adjustStatusBarHeight() {
        // The placeholder is resized to the status-bar height only on notched devices; elsewhere
        // it keeps its layout height.
        if (DeviceUtil.hasNotch(this)) {
            val lp = top_status_bar_placeholder.layoutParams
            lp.height = ScreenUtil.getStatusBarHeight(this)
            top_status_bar_placeholder.layoutParams = lp
        }
    }

    /**
     * 加载激励视频广告
     */
    private fun loadRewardVideoAd(task: TaskItemData?, callback: RewardAdCallback2) {
        // Returns without calling the callback on a null task or a null or empty placement ID, so
        // none of the ad callbacks runs and a skipResume set by the caller stays set.
        if (null == task) {
            return
        }
        val redpackAdConfig = Config.redpackAdConfig
        redpackAdConfig?.motivationInnerPage
        val pid: String? = task.taskButtonAction?.adplacementId
        if (pid.isNullOrEmpty()) {
            Logger.e(TAG, "loadRewardVideoAd pid isEmpty:$pid")
            return
        }

        // The task name falls back from taskName to title to an empty string, vertical is fixed at
        // 1, and the other fields are copied straight from the task.
        val params = LoadRewardAdParams()
        // 激励视频广告代码位ID
        params.codeId = pid
        // 激励类型
        params.rewardType = task.rewardType
        // 任务名称
        params.taskName = task.taskName ?: task.title ?: ""
        // 激励金额
        params.rewardAmount = task.reward
        // 视频播放方向，1为垂直
        params.vertical = 1
        // Request time as whole epoch seconds in text; for example, 12,345,678 ms becomes "12345".
        params.time = (System.currentTimeMillis()/1000).toString()
        params.taskKey = task.taskKey
        // Loading and showing are delegated to the lazily created manager below; its callbacks
        // drive the watch-time check in rewardMotivationAd.
        rewardVideoRenderManager.loadRewardAd(activity, params, callback)
    }

    /**
     * 激励视频渲染管理
     */
    val rewardVideoRenderManager by lazy {
        RewardVideoRenderManager()
    }

    /**
     * 渲染View
     */
    private fun renderViews(bean: SimpleEarnPageBean) {
        // Stored first, so onButtonClicked acts on the most recently rendered bean.
        this.pageBean = bean
        //top区域
        top_title_tv.text = bean.title ?: ""

        //subTitle区域
        subtitle_tv.text = bean.subtitle ?: ""
        description_tv.text = bean.description ?: ""
        rounds_tv.text = "第" + bean.round + "轮"

        var promptStr = ""
        //button区域
        bean.button?.let { button ->
            Logger.i(TAG,"button  it.remainingSeconds-->${button.remainingSeconds}")
            // A positive remainingSeconds turns the button into a countdown; zero or a negative
            // value just shows buttonText.
            if (button.remainingSeconds>0){
                // Any earlier countdown is cancelled first, since renderViews runs on every
                // refresh and two jobs would both write the button text and both call requestHome
                // at zero.
                countdownJob?.let {
                    it.cancel()
                    countdownJob=null
                }
                // Runs on lifecycleScope, so it stops with the activity; onTick receives the
                // remaining count.
                countdownJob = countDownCoroutines(
                    total = button.remainingSeconds,
                    onTick = {
                        if (it > 0) {
                            // While time remains, the button shows buttonText followed by the
                            // formatted time. When the formatted value equals "00:04:56", an
                            // interstitial from the config's interstitialLoadId is shown with no
                            // success text, so its close skips the watch-time check.
                            val hms = DateFormats.parseTimeSecsToHMS(it)
                            Logger.d(TAG,"DateUtil.parseTimeSecsToHMS  hms-->${hms}")
                            tv_ok_btn.text = (button.buttonText ?: "") + hms
                            if ("00:04:56" == hms) {
                                showInterstitialAd(Config.redpackAdConfig?.interstitialLoadId,null)
                            }
                        } else {
                            // At zero the button shows a waiting label and the page is fetched
                            // again without the loading dialog; the new bean then decides whether
                            // another countdown starts.
                            tv_ok_btn.text = "请稍等..."
                            requestHome()
                        }
                    },
                    onFinish = {
                    },
                    scope = lifecycleScope
                )
            }else{
                tv_ok_btn.text = button.buttonText ?: ""
            }
        }

        // Only the first copywriting chunk is used; an empty list throws, which is caught here and
        // leaves the prompt empty and the label hidden.
        try {
            //额外提示区域
            bean.copywriting?.let { chunks ->
                promptStr = chunks[0]?.text ?: ""
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

        ok_below_tv.visibility = if (promptStr.length > 0) View.VISIBLE else View.GONE
        ok_below_tv.text = promptStr

        val times = bean.times
        // The completed times map to fixed bar positions: 0 to 0, 1 to 18, 2 to 43, 3 to 69 and 4
        // to 100. Any other value leaves the bar where it was.
        when(times){
            0 -> {
                progressBar.progress = 0
            }
            1 -> {
                progressBar.progress = 18
            }
            2 -> {
                progressBar.progress = 43
            }
            3 -> {
                progressBar.progress = 69
            }
            4 -> {
                progressBar.progress = 100
            }
            else -> {}
        }

        // The listener is reset on each render, but it reads pageBean at click time, so it always
        // acts on the latest bean.
        tv_ok_btn.setOnClickListener {
            onButtonClicked()
        }
    }
    
    /**
     * Called after an ad watch is accepted: it reports the watch, then on success calls
     * requestHome with the same flag. showLoading skips the already-open dialog, and requestHome
     * hides it once the page arrives. Only the error path here hides the dialog itself.
     */
    private fun loadPage(isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoading()
        }
        
        RewardTaskDAO.requestSimpleEarnReport(object : OkHttpDataCallback<SimpleEarnPageBean>(SimpleEarnPageTypeReference(), lifecycle) {

            override fun onSuccess(bean: SimpleEarnPageBean?) {
                Logger.i(TAG, "onRequestDataSuccess() called with: bean = $bean")
                requestHome(isShowLoading)
                bean?.let {
                    val toast = it.toast
                    // A non-empty toast from the report response is shown as a tip after the page
                    // refresh has been started.
                    if (!toast.isNullOrEmpty()) {
                        RewardPromptHelper.showTip(toast)
                    }
                }
            }

            override fun onError(errMsg: String?) {
                if (isShowLoading) {
                    hideLoading()
                }
                Logger.i(TAG, "onRequestDataFail() called with: error = $errMsg")
                ToastHelper.showTextIn(activity, errMsg)
            }
        })
    }

    /**
     * Fetches the page bean and re-renders it; the default of false keeps refreshes from the
     * countdown and from onResume free of the loading dialog.
     */
    private fun requestHome(isShowLoading:Boolean=false) {
        if (isShowLoading){
            showLoading()
        }
        RewardTaskDAO.requestSimpleEarnPageInfo(object : OkHttpDataCallback<SimpleEarnPageBean>(SimpleEarnHomeTypeReference(), lifecycle) {

            override fun onSuccess(bean: SimpleEarnPageBean?) {
                if (isShowLoading){
                    hideLoading()
                }
                Logger.i(TAG, "onRequestDataSuccess() called with: bean = $bean")
                // A null bean on success leaves the current views unchanged; the loading dialog is
                // still hidden if it was shown.
                bean?.let {
                    renderViews(bean)
                }
            }

            override fun onError(errMsg: String?) {
                if (isShowLoading){
                    hideLoading()
                }
                Logger.i(TAG, "onRequestDataFail() called with: error = $errMsg")
                ToastHelper.showTextIn(activity, errMsg)
            }
        })
        
        // Each call also loads a feed ad into adv_container when the config has
        // toastSuccessFeedId, sized to the screen width minus 30 dp: at 1080 px and density 3 that
        // is 1080 minus 90, or 990 px. It sits outside the callbacks, so it runs even when the
        // page request fails.
        Config.redpackAdConfig?.toastSuccessFeedId?.let {
            val adItemBean = ChannelItemBean()
            adItemBean.pid = it
            renderManager.loadAd(
                adv_container,
                0,
                adItemBean,
                Channel(),
                DensityUtil.getScreenWidth(IfengNewsApp.getInstance()) - DensityUtil.dp2px(30f)
            )
        }
    }

    /**
     * Feed流广告渲染
     */
    val renderManager by lazy {
        // Created on first use; onDestroy calls release on it, which creates it at that point if
        // requestHome never ran.
        GroMoreFlowAdRender2(activity)
    }

    /**
     * 全屏广告
     */
    private fun showFullscreenAd(adplacementId: String?, toastSuccess:String?) {
        Logger.d(TAG,"clickSeeFullscreenAd-----》")
        // Nothing happens for a null or empty placement ID, so the skipResume set by the caller
        // stays true until the next resume.
        if (adplacementId.isNullOrEmpty()) {
            Logger.d(TAG,"clickSeeFullscreenAd-----adplacementId 为空")
            return
        }
        val adUnit = SplashCoverUnit().also {
            it.pid = adplacementId
            it.desc = toastSuccess
        }
        // A message dialog covers the load only when toastSuccess is non-null; onAdReady and
        // onLoadFailed dismiss it.
        toastSuccess?.let {
            adDialog = RewardDialogFactory.createLoadingDialogWithMessage(activity, it)
            DialogUtils.showDialogSafely(adDialog)
        }
        SplashAdPreloader.loadSplashAd(activity, adUnit, object : SplashAdEvents.GroMoreSplashCallback() {
            override fun onAdShown() {
                adShowTime = System.currentTimeMillis()
                Logger.i(TAG, "onAdShow() called  adShowTime-->$adShowTime")
            }
            override fun onAdDismissed() {
                Logger.i(TAG, "onAdDismiss() called  adShowTime-->$adShowTime")
                // -1 means the ad never showed or its result was already handled.
                if (adShowTime == -1L) {
                    return
                }
                val cha = System.currentTimeMillis() - adShowTime
                Logger.i(TAG, "onAdDismiss() called  cha-->$cha")
                // A dismissal more than 3000 ms after the ad showed, or any click, counts as
                // watched and reloads with the dialog. For example, 2500 ms with no click shows
                // the short-watch tip and clears skipResume, so the next resume refreshes the
                // page.
                if (cha > 3000 || adClicked) {
                    loadPage(isShowLoading = true)
                } else {
                    RewardPromptHelper.showTip("观看时间不能小于5s")
                    skipResume = false
                }
                // Both fields are reset, so a later dismissal without a fresh show is ignored.
                adShowTime = -1
                adClicked = false
            }
            override fun onAdClicked() {
                Logger.i(TAG, "onAdClicked() called  adShowTime-->$adShowTime")
                adClicked = true
            }

            override fun onLoadFailed() {
                Logger.i(TAG, "onLoadAdError() called  adShowTime-->$adShowTime")
                adShowTime = -1
                DialogUtils.dismissSafely(adDialog)
            }

            override fun onAdReady() {
                DialogUtils.dismissSafely(adDialog)
                // The ad is shown through a separate activity started here; the caller's
                // skipResume keeps the next onResume from calling requestHome.
                SplashAdPreloader.startSplashAdInnerActivity(activity, adUnit)
            }
        })
    }

    /**
     * Follows the same flow as showFullscreenAd but through interstitialManager with a 4000 ms
     * threshold. The watch-time check runs only when toastSuccess is non-null, so the countdown's
     * call with null never reloads the page.
     */
    private fun showInterstitialAd(adplacementId: String?, toastSuccess:String?) {
        Logger.d(TAG,"clickSeeInterstitialAd-----》")
        if (adplacementId.isNullOrEmpty()) {
            Logger.d(TAG,"clickSeeInterstitialAd-----adplacementId 为空")
            return
        }
        toastSuccess?.let {
            adDialog = RewardDialogFactory.createLoadingDialogWithMessage(activity, it)
            DialogUtils.showDialogSafely(adDialog)
        }

        interstitialManager.show(activity, adplacementId,toastSuccess,true,object : GroMoreInsertFullAdRender.RenderCallback(){
            override fun onAdClosed() {
                Logger.i(TAG, "onInterstitialFullClosed() called adShowTime-->$adShowTime")
                DialogUtils.dismissSafely(adDialog)
                // The manager is destroyed after every close, before the timing check, and again
                // in onDestroy.
                interstitialManager.destroy()
                if (adShowTime == -1L) {
                    return
                }
                toastSuccess?.let {
                    val cha = System.currentTimeMillis() - adShowTime
                    Logger.i(TAG, "onInterstitialFullClosed() called  cha-->$cha")
                    // For example, closing 4500 ms after onAdShown reloads the page with the
                    // dialog, while 3000 ms shows the tip and clears skipResume.
                    if (cha > 4000) {
                        loadPage(isShowLoading = true)
                    } else {
                        RewardPromptHelper.showTip("观看时间不能小于5s")
                        skipResume = false
                    }
                }
                adShowTime = -1
            }

            override fun onAdShown() {
                // The success dialog is dismissed when the ad appears, closes or errors.
                DialogUtils.dismissSafely(adDialog)
                adShowTime = System.currentTimeMillis()
                Logger.i(TAG, "onInterstitialFullShow() called adShowTime-->$adShowTime")
            }

            override fun onAdError() {
                DialogUtils.dismissSafely(adDialog)
                // Marks no timing as pending, so a following close returns early.
                adShowTime = -1
            }
        })
    }
    
    private fun hideLoading() {
        DialogUtils.dismissSafely(loadingDialog)
    }

    //激励点制流程
    private fun doRewardMotivation(
        params: LoadRewardAdParams,
        rewardVerify: Boolean,
        rewardType: Float,
        rewardName: String?,
        qqCode: Map<String, Any>?,
        callback: MotivationCallback
    ) {
        Logger.i(TAG, "doRewardMotivation, params=$params")
        // Forwards the reward-verify result unchanged to RewardTaskDAO together with this
        // activity.
        RewardTaskDAO.doRewardMotivation(activity, params, rewardVerify, rewardType, rewardName, qqCode, callback)
    }

    private fun onBackAction() {
        // When ClickGuard.isTooFrequent(800) is true, nothing is reported and the activity stays
        // open.
        if (ClickGuard.isTooFrequent(800)) return
        StatisticsHelper.reportActionType("simpleearn_back")
        finish()
    }

    /**
     * Chooses the newuser or the daily record action as a string prefix for the report ID in
     * rewardMotivationAd.
     */
    private fun getStatisticAction(isNewUser:Boolean): String {
        return if (isNewUser) {
            StatisticUtil.StatisticRecordAction.newuser.toString()
        } else {
            StatisticUtil.StatisticRecordAction.daily.toString()
        }
    }

    private fun onButtonClicked() {
        // Dispatches on the server-supplied interactiveActions string; a null bean or button makes
        // the click do nothing.
        pageBean?.button?.let {
            when(it.interactiveActions) {
                "interstitialAd" -> {
                    // Each ad branch sets skipResume, queries the ID for the task and reports
                    // simpleearn_todo before showing. The page's taskKey is passed as the
                    // toastSuccess argument.
                    skipResume = true
                    AdReportUtil.queryShumengId(pageBean?.taskId)
                    val action = ActionBean()
                    action.type = StatisticUtil.StatisticRecordAction.simpleearn_todo.toString()
                    StatisticsHelper.reportAction(action)
                    showInterstitialAd(it.adplacementId,pageBean?.taskKey)
                }
                "fullScreenAd" -> {
                    skipResume = true
                    AdReportUtil.queryShumengId(pageBean?.taskId)
                    val action = ActionBean()
                    action.type = StatisticUtil.StatisticRecordAction.simpleearn_todo.toString()
                    StatisticsHelper.reportAction(action)
                    showFullscreenAd(it.adplacementId,pageBean?.taskKey)
                }
                "motivation" -> {
                    skipResume = true
                    AdReportUtil.queryShumengId(pageBean?.taskId)
                    val action = ActionBean()
                    action.type = StatisticUtil.StatisticRecordAction.simpleearn_todo.toString()
                    StatisticsHelper.reportAction(action)
                    // Builds a minimal task from the page bean, with rewardType gold and only the
                    // placement ID in its button action, for loadRewardVideoAd to read.
                    val taskItemData = TaskItemData().apply {
                        this.taskId = pageBean?.taskId
                        this.taskKey = pageBean?.taskKey
                        this.rewardType = "gold"
                        this.taskButtonAction = TaskButtonAction().apply {
                            this.adplacementId = it.adplacementId
                        }
                    }
                    rewardMotivationAd(Config.isNewUser,taskItemData)
                }
                else -> {
                    // Unknown actions only show the page toast, and only when it is non-empty.
                    Logger.d(TAG,"when else interactiveActions---->${it.interactiveActions}")
                    if (pageBean?.toast.isNullOrEmpty().not()) {
                        RewardPromptHelper.showTip(pageBean?.toast)
                    }
                }
            }
        }
    }

    private fun rewardMotivationAd(isNewUser:Boolean,taskItemData: TaskItemData) {
        // Computed once per click, so the report callback uses the user state passed at that
        // moment.
        val statisticAction = getStatisticAction(isNewUser)
        loadRewardVideoAd(taskItemData,object : RewardAdCallback2(){
            override fun onRewardVerify(
                params: LoadRewardAdParams,
                rewardVerify: Boolean,
                rewardType: Float,
                rewardName: String?,
                qqCode: Map<String, Any>?) {
                // Reward verification is passed straight to doRewardMotivation; its success and
                // failure results do not refresh the page, which depends on onRewardClosed
                // instead.
                doRewardMotivation(params,rewardVerify,rewardType,rewardName,qqCode,object : MotivationCallback{
                    override fun onSuccess(bean: MotivationBean) {
                    }

                    override fun onFail() {
                        super.onFail()
                    }
                })
            }

            override fun onRewardShown() {
                adShowTime = System.currentTimeMillis()
                Logger.i(TAG, "rewardAdShow() called--adShowTime-->$adShowTime")
            }

            override fun onRewardClosed() {
                Logger.i(TAG, "rewardClose() called---adShowTime-->$adShowTime->")
                if (adShowTime == -1L) {
                    return
                }
                val cha = System.currentTimeMillis() - adShowTime
                Logger.i(TAG, "rewardClose() called  cha-->$cha")
                // Uses the same 4000 ms rule as the interstitial: 5000 ms of viewing reloads with
                // the dialog, and 2000 ms shows the tip and clears skipResume.
                if (cha > 4000) {
                    loadPage(isShowLoading = true)
                }else{
                    RewardPromptHelper.showTip("观看时间不能小于5s")
                    skipResume = false
                }
                adShowTime = -1
            }

            override fun onRewardAdReport() {
                // Reports the chosen prefix joined with _jobsucc_videosucc, keyed by the task's
                // taskKey.
                StatisticsHelper.reportActionWithId(
                    statisticAction+ StatisticUtil.StatisticRecordAction._jobsucc_videosucc,
                    taskItemData.taskKey
                )
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Instrumentation begin and end calls bracket each lifecycle method in this class.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // Page statistics are reported once per creation with a fixed id, ref and type, and views
        // are bound last. The first page fetch comes from onResume, not from here.
        setContentView(R.layout.reward_simple_earn_activity)
        // 页面统计
        val ptBean = PageStatisticBean()
        ptBean.id = "simpleearn"
        ptBean.ref = "gift"
        ptBean.type = "other"
        StatisticsHelper.reportPageStatistic(ptBean)
        bindViews()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        // Releases the feed ad renderer, dismisses the loading dialog, cancels any countdown and
        // destroys the interstitial before the base teardown.
        renderManager.release()
        hideLoading()
        countdownJob?.let {
            it.cancel()
        }
        interstitialManager.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // A return from an ad consumes the one-shot flag; any other resume, including the first
        // after onCreate, fetches the page again without the dialog.
        if (skipResume) {
            skipResume = false
        } else {
            requestHome()
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The gesture instrument sees each touch before normal dispatch, and the dispatch result
        // is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
    
    private fun showLoading() {
        // Keeps a single dialog: it returns if the dialog is already showing, and otherwise
        // creates it once and shows it.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = RewardDialogFactory.createDefaultLoadingDialog(activity)
        }
        DialogUtils.showDialogSafely(loadingDialog)
    }

    /**
     * These subclasses keep the generic envelope type BaseKtBean<SimpleEarnPageBean> available at
     * runtime so fastjson can parse both responses; the two have the same type.
     */
    class SimpleEarnHomeTypeReference : TypeReference<BaseKtBean<SimpleEarnPageBean>>()
    class SimpleEarnPageTypeReference : TypeReference<BaseKtBean<SimpleEarnPageBean>>()
}
