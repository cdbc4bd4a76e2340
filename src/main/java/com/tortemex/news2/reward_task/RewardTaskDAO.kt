/*
 * Builds and sends the app's reward-task requests to the server. Each public method returns at
 * once when Config.IS_REWARD_DISABLED is set. Otherwise it collects its query values (mostly a
 * bizType from BizType plus a bizData JSON string), turns them into a request URL through
 * AdvertParamsSigner.buildUrlWithParams or UrlUtil, logs it and posts it with HttpClient. Results
 * never come back as return values; they reach the caller only through the listener handed to
 * HttpClient, often wrapped in a response-callback class along with an Activity or Lifecycle. No
 * method here waits on another, so the caller picks the order. The state touched lives outside
 * this object: the countdown-box throttle time, the motivating flag, and values read from
 * RewardTaskCache, SharedPrefs, EcpmCache and the user managers.
 */
package com.tortemex.news2.reward_task

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonObject
import com.tortemex.news2.Config
import com.tortemex.news2.reward_task.bean.CommonInfoBean
import com.tortemex.news2.reward_task.bean.EasyEarnReportBean
import com.tortemex.news2.reward_task.bean.ExitInterceptionBean
import com.tortemex.news2.reward_task.bean.FixedLuckyDrawBean
import com.tortemex.news2.reward_task.bean.FixedTransferBean
import com.tortemex.news2.reward_task.bean.FixedWithdrawTaskBean
import com.tortemex.news2.reward_task.bean.FlipCardClickBean
import com.tortemex.news2.reward_task.bean.FlipCardNextClickBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.OpenNotificationBean
import com.tortemex.news2.reward_task.bean.SimpleEarnPageBean
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.tortemex.news2.reward_task.consts.BizType
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.tortemex.news2.video_module.utils.UserUtils
import unnamed.AdvertParamsSigner
import unnamed.DeviceStateUtil
import unnamed.EcpmCache
import unnamed.HttpClient
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.OnlyShowLayerListener
import unnamed.CollectTaskListener
import unnamed.HomeListener
import unnamed.NavigatorTasksListener
import unnamed.RewardCountdownListener
import unnamed.RewardTaskCache
import unnamed.RewardTaskCallback
import unnamed.ReadDoubleCallback
import unnamed.ReadingTimerLayerCallback
import unnamed.TaskRuleCallback
import unnamed.ShareIncomePromptCallback
import unnamed.SignListener
import unnamed.SharedPrefs
import unnamed.TaskResultCallback
import unnamed.UpdateRewardTaskCallback
import unnamed.UrlUtil
import unnamed.UserManager

/**
 * A Kotlin object, so there is one instance for the process and its methods can be called from any
 * caller without setup; it keeps no per-request state of its own, and every request is independent
 * of the others.
 */
object RewardTaskDAO {

    private const val TAG = "RewardTaskDAO"

    var timestamp: Long = 0L

    /** The DAO itself, for callers that reach it as RewardTaskDAO.instance (Java included). */
    @JvmField
    val instance: RewardTaskDAO = this

    /**
     * Asks again for what a change of the user's reward state touches: the task home (which sets
     * Config.hasNewbieTasks and isRewardHomeLoaded) and the common info kept in RewardTaskCache.
     */
    fun refreshRewardTask() {
        // A null listener still sends the request; HomeCallback gets null and the caller learns
        // nothing directly. Each of the two calls checks the disabled flag on its own, so this
        // method needs no check of its own.
        requestHome(null)
        requestRewardCommonInfo()
    }

    /** requestRewardCommonInfo with no callback, for the callers at start and after login. */
    fun requestRewardCommonInfoDefault() = requestRewardCommonInfo()

    /** requestExitInterception with its defaults, for the callers at start and after login. */
    fun requestExitInterceptionDefault() = requestExitInterception()

    @JvmOverloads
    fun requestRewardCommonInfo(
        callback: TaskResultCallback<CommonInfoBean>? = null,
        lifecycle: Lifecycle? = null
    ) {
        // When rewards are disabled the method returns without posting, and the callback is never
        // invoked, so a caller that waits on it for a result or to hide a loading state gets no
        // call at all.
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // The map is empty, so the URL carries only the values that buildUrlWithParams adds by
        // itself.
        val bizData = hashMapOf<String, String>()
        val url = AdvertParamsSigner.buildUrlWithParams(Config.REWARD_COMMON_INFO, bizData)
        Logger.i(TAG, " requestPudiAd===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardCommonInfoResponseCallback(lifecycle, callback)
        )
    }

    /**
     * Same shape as requestRewardCommonInfo: empty parameters, and the response is handed to
     * RewardFixedTaskResponseCallback with the caller's optional callback and lifecycle, which
     * parse it as FixedWithdrawTaskBean for the caller.
     */
    @JvmOverloads
    fun requestRewardFixedTask(
        callback: TaskResultCallback<FixedWithdrawTaskBean>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        val bizData = hashMapOf<String, String>()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_FIXED_TASK,
            bizData)
        Logger.i(TAG, " requestPudiAd===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardFixedTaskResponseCallback(lifecycle, callback)
        )
    }

    @JvmOverloads
    fun requestRewardFixedTaskReport(
        type: String? = null,
        callback: TaskResultCallback<Any>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // type is added only when it is neither null nor empty; for example, type "daily" sends
        // type=daily, while null sends no type key at all.
        val params = hashMapOf<String, String>().apply {
            if (!type.isNullOrEmpty()) {
                this["type"] = type
            }
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_FIXED_TASK_REPORT,
            params)
        Logger.i(TAG, " requestRewardFixedTaskReport===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardFixedTaskReportResponseCallback(lifecycle, callback)
        )
    }

    /**
     * Same parameter rule as requestRewardFixedTaskReport (type only when non-empty), but it posts
     * to the mini-task report endpoint and uses RewardMiniTaskReportResponseCallback.
     */
    @JvmOverloads
    fun requestRewardMiniTaskReport(
        type: String? = null,
        callback: TaskResultCallback<Any>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        val params = hashMapOf<String, String>().apply {
            if (!type.isNullOrEmpty()) {
                this["type"] = type
            }
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_MINI_TASK_REPORT,
            params)
        Logger.i(TAG, " requestRewardMiniTaskReport===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardMiniTaskReportResponseCallback(lifecycle, callback)
        )
    }

    @JvmOverloads
    fun requestRewardMiniProgramLayer(
        type: String? = null,
        callback: TaskResultCallback<MiniProgramLayerBean>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // Uses the same optional-type rule as the report methods; the response goes to
        // RewardMiniProgramLayerResponseCallback, which is typed for MiniProgramLayerBean.
        val params = hashMapOf<String, String>().apply {
            if (!type.isNullOrEmpty()) {
                this["type"] = type
            }
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_MINI_PROGRAM_LAYER,
            params)
        Logger.i(TAG, " requestRewardMiniTaskReport===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardMiniProgramLayerResponseCallback(lifecycle, callback)
        )
    }

    @JvmOverloads
    fun requestRewardFixedTaskShow(
        type: String? = null,
        callback: TaskResultCallback<FixedWithdrawTaskBean>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // bizType is always sent as GET_TASK_3 and type is appended after it only when non-empty.
        // Unlike requestRewardFixedTransfer there is no bizData key here.
        val params = hashMapOf<String, String>().apply {
            this["bizType"] = BizType.GET_TASK_3.value

            if (!type.isNullOrEmpty()) {
                this["type"] = type
            }
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_FIXED_TASK_SHOW,
            params
        )
        Logger.i(TAG, " requestPudiAd===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardFixedTaskShowResponseCallback(lifecycle, callback)
        )
    }

    fun requestRewardFixedTransfer(
        taskKey: String? = "",
        callback: TaskResultCallback<FixedTransferBean>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // fastjson's JSONObject serializes to a JSON object string; taskKey "abc" gives
        // {"taskKey":"abc"}. By fastjson's default a null value is left out, so a null taskKey
        // yields an object without that key.
        val bizData = JSONObject().apply {
            this["taskKey"] = taskKey
        }.toString()
        val params = hashMapOf<String, String>().apply {
            this["bizType"] = BizType.GET_TASK_3.value
            this["bizData"] = bizData
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_FIXED_TRANSFER,
            params
        )
        Logger.i(TAG, " requestPudiAd===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardFixedTransferResponseCallback(lifecycle, callback)
        )
    }

    fun requestRewardFixedLuckyDraw(
        callback: TaskResultCallback<FixedLuckyDrawBean>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // No parameters of its own, like requestRewardCommonInfo; the result goes to
        // RewardFixedLuckyDrawResponseCallback as FixedLuckyDrawBean.
        val params = hashMapOf<String, String>()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_FIXED_LUCKY_DRAW,
            params)
        Logger.i(TAG, " requestPudiAd===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardFixedLuckyDrawResponseCallback(lifecycle, callback)
        )
    }

    @JvmOverloads
    fun requestRewardOpenPushNotification(
        type: Int,
        callback: TaskResultCallback<OpenNotificationBean>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // type is required here and always sent as its decimal text; for example, type 2 becomes
        // type=2.
        val params = hashMapOf<String, String>().apply {
            this["type"] = type.toString()
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_OPEN_PUSH_NOTIFICATION,
            params)
        Logger.i(TAG, " requestPudiAd===url======>$url")
        HttpClient.getInstance().post(
            url,
            RewardOpenPushNotificationResponseCallback(lifecycle, callback)
        )
    }

    /**
     * Unlike updateRewardTask, there is no login check; taskKey cannot be null. The activity goes
     * to TaskInfoResponseCallback together with the callback.
     */
    fun requestTaskInfo(activity: Activity?, taskKey: String, callback: RewardTaskCallback?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        val bizData = JSONObject().apply {
            this["taskKey"] = taskKey
        }.toString()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_GET_USER_TASK_INFO,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to bizData
            )
        )
        Logger.d(TAG, "requestTaskInfo ...... taskKey = $taskKey")
        HttpClient.getInstance().post(url, TaskInfoResponseCallback(activity, callback))
    }

    fun requestCountdownBox(callback: RewardCountdownListener? = null) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // A user who is not logged in gets only a warning log, and the listener is not called.
        if (UserUtils.isNotLogin()) {
            Logger.w(
                TAG,
                "${::requestCountdownBox.name} return, because not login"
            )
            return
        }
        // Skip requests issued less than a second after the previous one
        if (RewardCountdownBoxManager.getLastClickTime() > 0 && System.currentTimeMillis() - RewardCountdownBoxManager.getLastClickTime() < 1000) {
            Logger.w(
                TAG,
                "${::requestCountdownBox.name} return, because request time too close"
            )
            return
        }
        // The time is stored before the post, so a request that later fails still starts the
        // one-second window.
        RewardCountdownBoxManager.setLastClickTime(System.currentTimeMillis())
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_COUNTDOWN_BOX,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to ""
            )
        )
        // ::requestCountdownBox.name is the function's own name, "requestCountdownBox"; it is used
        // in the logs and handed to CountdownBoxCallback.
        Logger.d(TAG, ::requestCountdownBox.name + " ......")
        HttpClient.getInstance().post(
            url,
            CountdownBoxCallback(
                ::requestCountdownBox.name,
                callback
            )
        )
    }

    fun requestAdConfig() {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        Logger.d(TAG, "requestAdConfig ......")
        // This URL is built with UrlUtil.addParams, not with AdvertParamsSigner, and unlike
        // requestRewardVideoAdPreloadSwitch it uses no token variant; AdConfigCallback takes no
        // caller listener, so the result is handled only inside that callback.
        val url = UrlUtil.addParams(Config.REWARD_AD_CONFIG)
        HttpClient.getInstance().post(
            url,
            AdConfigCallback()
        )
    }

    fun requestRewardVideoAdPreloadSwitch() {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        Logger.d(TAG, ::requestRewardVideoAdPreloadSwitch.name + " ......")
        // The token variant of UrlUtil is used here, and VideoAdPreloadSwitchCallback receives
        // only the method name, so no caller is told about the result.
        val url = UrlUtil.addParamsWithToken(Config.REWARD_VIDEO_AD_PRELOAD_SWITCH)
        HttpClient.getInstance().post(
            url,
            VideoAdPreloadSwitchCallback(::requestRewardVideoAdPreloadSwitch.name)
        )
    }

    fun requestTaskEntrance(
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // Sends GET_TASK_3 with bizData as an empty value; TaskEntranceResponseCallback takes no
        // caller listener.
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_TASK_ENTRANCE_CONFIG,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to ""
            )
        )
        Logger.d(TAG, "requestTaskEntrance ......")
        HttpClient.getInstance().post(url, TaskEntranceResponseCallback())
    }

    fun updateRewardTask(
        activity: Activity?,
        bizType: BizType,
        bizData: String?,
        callback: UpdateRewardTaskCallback?
    ) {
        // There are three early returns with no callback: rewards disabled, null bizData, and a
        // user not logged in according to UserManager (the countdown box uses UserUtils for the
        // same kind of check).
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        if (bizData == null) {
            return
        }
        if (UserManager.getInstance().isLoggedIn().not()) {
            return
        }
        // bizType is chosen by the caller, unlike most requests here, which always send
        // GET_TASK_3.
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_UPDATE,
            hashMapOf(
                "bizType" to bizType.value,
                "bizData" to bizData
            )
        )
        Logger.d(TAG, "updateRewardTask ......")
        // The same bizData string sent to the server is also handed to
        // UpdateRewardTaskResponseCallback, together with the activity and the callback.
        HttpClient.getInstance().post(
            url,
            UpdateRewardTaskResponseCallback(bizData, activity, callback)
        )
    }

    fun updateOpenNotificationTask(activity: Activity?, callback: UpdateRewardTaskCallback?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // The report is sent only when all three hold: RewardTaskCache.sessionCount is 0, system
        // notifications are enabled, and the user is logged in. Otherwise nothing is sent and the
        // callback is never called.
        if (RewardTaskCache.sessionCount == 0 && DeviceStateUtil.isNotificationEnabled() && UserManager.getInstance()
                .isLoggedIn()
        ) {
            // This goes through updateRewardTask, which checks the disabled flag and login again
            // before posting with bizType REWARD_1.
            updateRewardTask(
                activity,
                BizType.REWARD_1,
                JSONObject().apply { this["taskKey"] = "open_notification" }.toString(),
                callback
            )
        }
    }

    fun requestRule(callback: TaskRuleCallback?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_TASK_RULE,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to ""
            )
        )
        Logger.d(TAG, "requestRule ......")
        HttpClient.getInstance().post(url, RuleResponseCallback(callback))
    }

    fun requestShareIncomePrompt(activity: Activity?, callback: ShareIncomePromptCallback?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // Unlike the other read requests, this one sends bizType REWARD_1 rather than GET_TASK_3.
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_SHARE_INCOME_PROMPT,
            hashMapOf(
                "bizType" to BizType.REWARD_1.value,
                "bizData" to ""
            )
        )
        Logger.d(TAG, ::requestShareIncomePrompt.name + " ......")
        HttpClient.getInstance().post(
            url,
            ShareIncomePromptResponseCallback(::requestShareIncomePrompt.name, activity, callback)
        )
    }

    fun requestNavigatorTasks(activity: Activity?, callback: NavigatorTasksListener?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_NAVIGATOR_TASKS,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to ""
            )
        )
        Logger.d(TAG, ::requestNavigatorTasks.name + " ......")
        // The method name, the activity and the listener all go into NavigatorTasksCallback.
        HttpClient.getInstance().post(
            url,
            NavigatorTasksCallback(::requestNavigatorTasks.name, activity, callback)
        )
    }

    fun requestHome(callback: HomeListener?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_TASK_HOME,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to ""
            )
        )
        Logger.d(TAG, "requestHome ......")
        // callback may be null, as refreshRewardTask passes; the response is still handled by
        // HomeCallback.
        HttpClient.getInstance().post(url, HomeCallback(callback))
    }

    fun requestOnlyShowLayer(
        activity: Activity?,
        bizDataJson: String,
        callback: OnlyShowLayerListener?
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // bizDataJson is sent as given, without parsing or escaping, so the caller must pass an
        // already serialized JSON string.
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_ONLY_SHOW_LAYER,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to bizDataJson
            )
        )
        Logger.d(TAG, ::requestOnlyShowLayer.name + " ......")
        HttpClient.getInstance().post(
            url,
            OnlyShowLayerCallback(::requestOnlyShowLayer.name, activity, callback)
        )
    }

    fun requestPudiAd(callback: OkHttpDataCallback<TaskButtonAction>?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // String.format places the current user id into the endpoint template
        // Config.REWARD_PUDI_AD. The log prints this URL before UrlUtil adds its parameters and
        // token.
        val url = String.format(Config.REWARD_PUDI_AD, UserUtils.getUserId())
        val requestUrl = UrlUtil.addParamsWithToken(url)
        Logger.i(TAG, " requestPudiAd===url======>$url")
        // The caller's callback goes straight to HttpClient with no wrapper, so all parsing and
        // handling of TaskButtonAction is left to the caller.
        HttpClient.getInstance().post(requestUrl, callback)
    }

    fun requestTuiaAd(callback: OkHttpDataCallback<TaskButtonAction>?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // Works the same way as requestPudiAd, but with the Config.REWARD_TUIA_AD template; the
        // callback is again passed unwrapped.
        val url = String.format(Config.REWARD_TUIA_AD, UserUtils.getUserId())
        val requestUrl = UrlUtil.addParamsWithToken(url)
        Logger.i(TAG, " requestTuiaAd===url======>$url")
        HttpClient.getInstance().post(requestUrl, callback)
    }

    fun requestEasyEarnReport(callback: OkHttpDataCallback<EasyEarnReportBean>?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // queryId is the reward ad unit id stored in SharedPrefs when the call is made, so a later
        // change to that stored value affects only later requests.
        val bizData = JSONObject().apply {
            this["queryId"] = SharedPrefs.getRewardAdUnitId()
        }.toString()
        val params = hashMapOf<String, String>().apply {
            this["bizType"] = BizType.GET_TASK_3.value
            this["bizData"] = bizData
        }

        val url = AdvertParamsSigner.buildUrlWithParams(Config.REWARD_EASY_EARN_REPORT,params)

        Logger.i(TAG, " requestEasyEarnReport===url======>$url")
        HttpClient.getInstance().post(url, callback)
    }

    fun requestSimpleEarnReport(callback: OkHttpDataCallback<SimpleEarnPageBean>?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // Builds the same bizData and bizType as requestEasyEarnReport; only the endpoint and the
        // response type (SimpleEarnPageBean) differ.
        val bizData = JSONObject().apply {
            this["queryId"] = SharedPrefs.getRewardAdUnitId()
        }.toString()
        val params = hashMapOf<String, String>().apply {
            this["bizType"] = BizType.GET_TASK_3.value
            this["bizData"] = bizData
        }
        val url = AdvertParamsSigner.buildUrlWithParams(Config.REWARD_SIMPLE_EARN_REPORT,
            params
        )
        Logger.i(TAG, " requestSimpleEarnReport===url======>$url")
        HttpClient.getInstance().post(url, callback)
    }

    fun requestSimpleEarnPageInfo(callback: OkHttpDataCallback<SimpleEarnPageBean>?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // Page info needs no query id, so bizData is sent empty next to GET_TASK_3.
        val params = hashMapOf<String, String>().apply {
            this["bizType"] = BizType.GET_TASK_3.value
            this["bizData"] = ""
        }
        val url = AdvertParamsSigner.buildUrlWithParams(Config.REWARD_SIMPLE_EARN_PAGE_INFO, params)
        Logger.i(TAG, " requestSimpleEarnPageInfo===url======>$url")
        HttpClient.getInstance().post(url, callback)
    }

    fun requestFlipCardClick(position: Int, callback: OkHttpDataCallback<FlipCardClickBean>?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // The card position goes into the path as a query string before signing; position 3 gives
        // Config.REWARD_FLIP_CARD_CLICK + "?cardPosition=3", and then buildUrlWithParams is called
        // with an empty map.
        val url =
            Config.REWARD_FLIP_CARD_CLICK + "?cardPosition=" + position
        val requestNextUrl = AdvertParamsSigner.buildUrlWithParams(url, hashMapOf())
        Logger.i(TAG, " requestFlipCardClick===url======>$requestNextUrl")
        HttpClient.getInstance().post(requestNextUrl, callback)
    }

    fun requestFlipCardNextStep(callback: OkHttpDataCallback<FlipCardNextClickBean>?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        val url = Config.REWARD_FLIP_CARD_NEXT_STEP
        // Takes no arguments of its own: the bare endpoint goes through buildUrlWithParams with an
        // empty map.
        val requestUrl = AdvertParamsSigner.buildUrlWithParams(url, hashMapOf())
        Logger.i(TAG, " requestFlipCardNextStep===url======>$requestUrl")
        HttpClient.getInstance().post(requestUrl, callback)
    }

    fun requestReadingTimerLayer(
        activity: Activity?,
        taskKey: String?,
        callback: ReadingTimerLayerCallback?
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // A null taskKey ends the call quietly, without calling the callback, in the same way as
        // doSignTask, doSignAgainTask and collectTask.
        if (taskKey == null) {
            return
        }
        val bizData = JSONObject().apply {
            this["taskKey"] = taskKey
        }.toString()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_READING_TIMER_LAYER,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to bizData
            )
        )
        Logger.d(TAG, "requestReadingTimerLayer ......")
        HttpClient.getInstance().post(url, ReadingTimerLayerResponseCallback(activity, callback))
    }

    fun requestReadDouble(callback: ReadDoubleCallback?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        Logger.d(TAG, ::requestReadDouble.name + " ......")
        // The ecpm value is read from EcpmCache when the call is made and sent as the only field
        // of bizData.
        val bizData = JSONObject().apply {
            this["ecpm"] = EcpmCache.getEcpm()
        }.toString()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_READ_DOUBLE,
            hashMapOf(
                "bizType" to BizType.GET_TASK_3.value,
                "bizData" to bizData
            )
        )
        HttpClient.getInstance().post(
            url, ReadDoubleResponseCallback(::requestReadDouble.name, callback)
        )
    }

    /**
     * 签到
     */
    fun doSignTask(
        activity: Activity?,
        taskKey: String?,
        motivationReward: String?,
        callback: SignListener?
    ) {
        // Sign-in is posted with bizType REWARD_1. Like the other reward-granting calls below, it
        // does not check login here.
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        if (taskKey == null) {
            return
        }
        // motivationReward may be null; by fastjson's default, a null value is left out, so
        // bizData then holds only taskKey.
        val bizData = JSONObject().apply {
            this["taskKey"] = taskKey
            this["motivationReward"] = motivationReward
        }.toString()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_MEMBER_SIGNED,
            hashMapOf(
                "bizType" to BizType.REWARD_1.value,
                "bizData" to bizData
            )
        )
        Logger.d(TAG, "doSignTask ......url---》 $url")
        HttpClient.getInstance().post(url, SignCallback(activity, callback))
    }

    /**
     * 补签
     */
    fun doSignAgainTask(activity: Activity?, taskKey: String?, callback: SignListener?) {
        // The guards match doSignTask; only taskKey goes into bizData, and the result reaches
        // SignAgainCallback rather than SignCallback.
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        if (taskKey == null) {
            return
        }
        val bizData = JSONObject().apply {
            this["taskKey"] = taskKey
        }.toString()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_MEMBER_AGAIN_SIGNED,
            hashMapOf(
                "bizType" to BizType.REWARD_1.value,
                "bizData" to bizData
            )
        )
        Logger.d(TAG, "doSignAgainTask ......")
        HttpClient.getInstance().post(url, SignAgainCallback(activity, callback))
    }

    /**
     * 完成任务发奖励
     */
    fun doRewardMotivation(
        activity: Activity?,
        params: LoadRewardAdParams?,
        isValid: Boolean,
        rewardAmount: Float,
        rewardName: String?,
        customData: Map<String, Any?>?,
        callback: MotivationCallback?
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // This method uses Gson's JsonObject, not fastjson. Values written through a string
        // template turn a null into the text "null"; for example, with params null, rewardType,
        // codeId, taskKey, time and num are all sent as "null", while requestID falls back to an
        // empty value through the elvis operator.
        val bizData = JsonObject().apply {
            // isValid is sent as the string "1" or "0", not as a JSON boolean, and rewardAmount is
            // sent as a JSON number.
            addProperty("isRewardValid", if (isValid) "1" else "0")
            addProperty("rewardType", "${params?.rewardType}")
            addProperty("rewardName", rewardName)
            addProperty("rewardAmount", rewardAmount)
            addProperty("userID", UserUtils.getUserId())
            addProperty("requestID", params?.requestID ?: "")
            addProperty("ecpm", params?.ecpm)
            addProperty("codeId", "${params?.codeId}")
            addProperty("taskKey", "${params?.taskKey}")
            addProperty("time", "${params?.time}")
            addProperty("num", "${params?.num}")
            // transId comes from customData; if customData is null or has no transId key, the text
            // "null" is sent.
            addProperty("transId", "${customData?.get("transId")}")
            Logger.d(TAG, "doRewardMotivation Map customData toJson......>"+JSON.toJSON(customData))
            // When customData has a non-null isBedding, Gson's addProperty replaces the members
            // that already exist. ecpm then becomes the text of customData's ecpm (12.5 becomes
            // "12.5", and a missing key becomes "null"), and transId is written again from the
            // same map.
            if (customData != null && customData["isBedding"] != null) {
                addProperty("isBedding", "${customData["isBedding"]}")
                addProperty("ecpm", "${customData["ecpm"]}")
                addProperty("transId", "${customData["transId"]}")
                addProperty("beddingTaskKey", "${customData["beddingTaskKey"]}")
            }
        }.toString()
        Logger.d(TAG, "doRewardMotivation bizData......>" + bizData)
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_MOTIVATION,
            hashMapOf(
                "bizType" to BizType.REWARD_1.value,
                "bizData" to bizData
            )
        )
        // The flag is set to true just before the post. This method only ever sets it to true.
        RewardMotivationManager.isMotivating = true
        Logger.i(
            TAG,
            "RewardMotivationManager.isMotivating=====> " + RewardMotivationManager.isMotivating
        )
        Logger.d(TAG, "doRewardMotivation ......bizData-->$bizData")
        HttpClient.getInstance().post(url, MotivationHttpCallback(activity, callback))
    }

    /**
     * This is the same null-taskKey guard and REWARD_1 bizType as the sign calls, with the result
     * handled by CollectTaskCallback.
     */
    fun collectTask(activity: Activity?, taskKey: String?, callback: CollectTaskListener?) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        if (taskKey == null) {
            return
        }
        val bizData = JSONObject().apply {
            this["taskKey"] = taskKey
        }.toString()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_COLLECT,
            hashMapOf(
                "bizType" to BizType.REWARD_1.value,
                "bizData" to bizData
            )
        )
        Logger.d(TAG, "collectTask ......")
        HttpClient.getInstance().post(url, CollectTaskCallback(activity, callback))
    }

    /**
     * 获取退出拦截弹层
     */
    @JvmOverloads
    fun requestExitInterception(
        type: Int = 1,
        callback: TaskResultCallback<ExitInterceptionBean>? = null,
        lifecycle: Lifecycle? = null
    ) {
        if (Config.IS_REWARD_DISABLED) {
            return
        }
        // The request carries no values of its own; callback and lifecycle go to
        // ExitInterceptionResponseCallback, which handles the result as ExitInterceptionBean.
        val params = hashMapOf<String, String>()
        val url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_EXIT_INTERCEPTION,
            params)
        Logger.i(TAG, " requestExitInterception===url======>$url")
        HttpClient.getInstance().post(
            url,
            ExitInterceptionResponseCallback(lifecycle, callback)
        )
    }

}
