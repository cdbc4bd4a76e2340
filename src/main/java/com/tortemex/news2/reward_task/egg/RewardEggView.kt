/*
 * Shows a countdown animation that hands over to a hammer animation, and then runs a reward task
 * flow when the hammer is tapped. Tapping the hammer requests task info for taskItem's key. On
 * success, a gold guide dialog is shown, built from the task's finish data. If the finish action
 * is "motivation", that dialog's button loads a rewarded video ad. The ad's callback then asks for
 * a motivation reward, and the result is stored in motivation. Statistics events are reported at
 * each stage under the task key.
 */
package com.tortemex.news2.reward_task.egg

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.Config
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AdReportUtil
import unnamed.ClickGuard
import unnamed.DialogUtils
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.RewardAdCallback2
import unnamed.RewardDialogFactory
import unnamed.RewardTaskCallback
import unnamed.RewardVideoRenderManager
import unnamed.StatisticsHelper
import unnamed.VideoTypeUtil

/**
 * 任务奖励砸蛋控件
 */
class RewardEggView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val TAG = "RewardEggView"
    private var rootView: View? = null
    private var countdownAnim: LottieAnimationView? = null
    private var hammerAnim: LottieAnimationView? = null
    private var motivation: MotivationBean? = null
    private var guideDialog: Dialog? = null
    private var taskItem: TaskItemData? = null

    /**
     * Created lazily, so the render manager only exists once a rewarded ad is actually loaded.
     */
    private val mRewardVideoRenderManager by lazy {
        RewardVideoRenderManager()
    }
    /**
     * Resolved once from the constructor context and passed unchanged to every request, ad load
     * and dialog below, even when it is null.
     */
    private var activity: Activity? = VideoTypeUtil.findActivity(context)

    init {
        inflate(context, R.layout.reward_egg_layout, this)
        rootView = findViewById(R.id.reward_egg_root)
        countdownAnim = findViewById(R.id.reward_egg_countdown_anim_view)
        hammerAnim = findViewById(R.id.reward_egg_hammer_anim_view)
        setupListeners()
    }

    private fun setupListeners() {
        // An empty listener still makes the view clickable, so taps on the root and on the
        // countdown are consumed and don't reach the views underneath.
        rootView?.setOnClickListener {
        }
        countdownAnim?.run {
            setOnClickListener {
            }
            // Playback starts as soon as the view is constructed, because init calls
            // setupListeners.
            playAnimation()
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.debug(TAG, "renderEgg countdown end!")
                    // When the countdown ends, it is hidden and the hammer becomes visible; on
                    // cancel, the hammer is shown but the countdown is left visible.
                    countdownAnim?.visibility = View.GONE
                    hammerAnim?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(call: Animator) {
                    Logger.info(TAG, "renderEgg countdown onAnimationCancel")
                    hammerAnim?.visibility = View.VISIBLE
                }

                override fun onAnimationStart(animator: Animator) {
                    Logger.debug(TAG, "renderEgg countdown start ......")
                }
            })
        }
        hammerAnim?.setOnClickListener {
            onEggClick()
        }
    }

    private fun onEggClick() {
        Logger.info(TAG, "click egg $taskItem")
        // Nothing happens when taskItem or its taskKey is null. The return inside these inline
        // lambdas exits onEggClick itself, so a blocked click also skips the report and the
        // request.
        taskItem?.run {
            taskKey?.also {
                if (ClickGuard.isBlockedWithin(800)) return

                // "daily_job" is reported before the request, and "daily_jobsucc" only from
                // onSuccess, after the dialog has been created and shown.
                StatisticsHelper.reportActionWithId(
                    "daily_job", it
                )
                RewardTaskDAO
                    .requestTaskInfo(activity, it, object : RewardTaskCallback {
                        override fun onSuccess(taskData: TaskItemData) {
                            //唤起金币领取弹窗
                            showGetGoldGuideDialog(taskData)
                            StatisticsHelper.reportActionWithId(
                                "daily_jobsucc", taskData.taskKey
                            )
                        }
                    })
            }
        }
    }


    private fun loadRewardVideoAd(data: TaskItemData) {
        // This query runs before the pid check, so it happens even when no ad is loaded.
        AdReportUtil.queryShumengId(data.taskId)

        val pid = Config.redpackAdConfig?.motivationInnerPage
        Logger.debug(TAG, "loadRewardVideoAd pid=$pid")
        if (pid.isNullOrEmpty()) {
            return
        }
        val params = LoadRewardAdParams().apply {
            codeId = pid
            rewardType = data.rewardType
            taskName = data.taskName
            rewardAmount = data.reward
            vertical = 1
            // Milliseconds are divided down to whole seconds by integer division, so for example
            // 12345678 ms gives "12345".
            time = "${System.currentTimeMillis() / 1000}" //记录请求广告的时间（秒级时间戳）
            taskKey = data.taskKey
        }

        mRewardVideoRenderManager.loadRewardAd(
            activity,
            params,
            EggRewardAdCallback(data, this@RewardEggView)
        )
    }

    /**
     * A nested class rather than an inner one, so it holds the view explicitly. Its onVideoRequest
     * forwards every argument to requestMotivation, and onVideoSuccess only reports an event.
     */
    class EggRewardAdCallback(private val taskData: TaskItemData, val view: RewardEggView) :
        RewardAdCallback2() {
        override fun onVideoRequest(
            params: LoadRewardAdParams?,
            update: Boolean,
            percent: Float,
            taskKey: String?,
            map: Map<String, Any?>?
        ) {
            view.requestMotivation(params = params, update, percent, taskKey, map)
        }


        override fun onVideoSuccess() {
            StatisticsHelper.reportActionWithId(
                "daily_jobsucc_videosucc",
                taskData.taskKey
            )
        }
    }

    private fun requestMotivation(
        params: LoadRewardAdParams?, update: Boolean, percent: Float, taskKey: String?,
        map: Map<String, Any?>?
    ) {
        Logger.info(TAG, "requestMotivation, params=$params")
        RewardTaskDAO.doRewardMotivation(
            activity,
            params, update, percent, taskKey, map, object : MotivationCallback {
                // Each successful response overwrites motivation.
                override fun onSuccess(bean: MotivationBean) {
                    Logger.debug(TAG, "onMotivationSuccess")
                    motivation = bean
                }

            })
    }

    private fun showGetGoldGuideDialog(data: TaskItemData) {
        Logger.debug(TAG, "showGetGoldGuideDialog ${data}")
        val taskKey = data.taskKey
        val finish = data.finish
        // isVideo is true only when interactiveActions is exactly "motivation"; a null finish
        // makes it false.
        val isVideo = finish?.interactiveActions == "motivation"

        // guideDialog is replaced on each call. The first lambda reads it at click time, so it
        // dismisses whichever dialog was created most recently.
        guideDialog = RewardDialogFactory.createGetGoldGuideDialog(
            activity,
            finish?.title,
            data.showReward,
            finish?.rewardMark,
            finish?.copywriting,
            Config.redpackAdConfig?.toastSuccessFeedId,
            finish?.buttonText,
            isVideo,
            false,
            {
                // On the video path, the dialog is left open while the ad loads, and
                // "daily_jobsucc_video" is reported; otherwise the dialog is dismissed, and
                // "daily_jobsucc_x" is reported.
                if (isVideo) {
                    loadRewardVideoAd(data)
                    StatisticsHelper.reportActionWithId(
                        "daily_jobsucc_video",
                        taskKey
                    )
                } else {
                    DialogUtils.dismissSafely(guideDialog)
                    StatisticsHelper.reportActionWithId(
                        "daily_jobsucc_x",
                        taskKey
                    )
                }
            },
            {
                // The second lambda reports the same "daily_jobsucc_x" event without dismissing
                // anything itself.
                StatisticsHelper.reportActionWithId(
                    "daily_jobsucc_x",
                    taskKey
                )
            }
        );
        DialogUtils.showDialogSafely(guideDialog)
    }
}
