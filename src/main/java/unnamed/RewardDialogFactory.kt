/*
 * Builds the reward-task, sign-in, withdraw, privacy and loading dialogs, and most factories
 * return null when the context does not resolve to a live activity. The hand-built dialogs share
 * one path: inflate a layout into the window, stretch the window to the full screen width, bind
 * text and Lottie animations, attach click handlers, and in most cases block cancelling by back
 * press and outside touch. Apart from showTaskRuleDialog, which shows itself, the caller shows
 * each returned dialog. The remaining factories only check the activity and hand a dialog style
 * plus callbacks to dedicated dialog classes. The private click helpers near the end wrap a
 * fast-click check in instrumentation enter and exit calls, dismiss the dialog and then forward
 * the click to the caller's listener.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.Config
import com.tortemex.news2.reward_task.bean.ButtonAction
import com.tortemex.news2.reward_task.bean.ContentInfo
import com.tortemex.news2.reward_task.bean.DialogBean
import com.tortemex.news2.reward_task.bean.EasyEarnReportBean
import com.tortemex.news2.reward_task.bean.FixedLuckyDrawBean
import com.tortemex.news2.reward_task.bean.FixedTransferBean
import com.tortemex.news2.reward_task.bean.FixedWithdrawTaskBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.ReadingTimerLayerBean
import com.tortemex.news2.reward_task.bean.RewardOnlyShowLayerData
import com.tortemex.news2.reward_task.bean.RewardReadDoubleGoldData
import com.tortemex.news2.reward_task.bean.SignItem
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TaskRuleData
import com.tortemex.news2.reward_task.bean.WithdrawItem
import com.tortemex.news2.reward_task.bean.WithdrawTaskBean
import com.tortemex.news2.reward_task.dialog.FixedTaskDialog
import com.tortemex.news2.reward_task.dialog.GetGoldGuideDialog
import com.tortemex.news2.reward_task.dialog.GetGoldSuccessDialog
import com.tortemex.news2.reward_task.dialog.MiniProgressDoneDialog
import com.tortemex.news2.reward_task.dialog.OnlyShowLayerDialog
import com.tortemex.news2.reward_task.dialog.SignAgainSuccessDialog
import com.tortemex.news2.reward_task.dialog.SignSuccessDialog
import com.tortemex.news2.reward_task.dialog.SuperEasyEarnDialog
import com.tortemex.news2.reward_task.dialog.TaskUpdateDialog
import com.tortemex.news2.reward_task.dialog.WithdrawTaskDialog
import com.tortemex.news2.reward_task.util.SpanUtils
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.jvm.JvmStatic

/**
 * Nothing is cached between calls, so each factory call builds a fresh dialog with its own
 * listeners, and callers decide when to show and dismiss what comes back.
 */
@NBSInstrumented
object RewardDialogFactory {
    /** The factory itself, for callers that reach it as RewardDialogFactory.instance (Java included). */
    @JvmField
    val instance: RewardDialogFactory = this

    /**
     * Builds the top-anchored newbie sign guide, where a looping Lottie animation also serves as
     * the confirm button. Returns null when isContextInvalid rejects the context. Otherwise the
     * dialog is returned unshown, and tapping the animation is the only way to close it: the tap
     * dismisses the dialog and forwards to clickListener.
     */
    fun createNewbieSignGuideDialog(context: Context?, clickListener: View.OnClickListener?): Dialog? {
        if (isContextInvalid(context)) return null
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_newbie_7days_sign_guide)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        // Screen width comes from the default display so the window can be stretched edge to edge;
        // on a display 1080 pixels wide the window width is set to 1080.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.TOP)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        // Reassigning the attributes passes the changed width to the window, so the dialog is laid
        // out again at full width.
        win?.attributes = params
        //动画图片
        val animView = win?.findViewById<LottieAnimationView>(R.id.newbie_7days_sign_guide_iv)
        if (animView != null) {
            // Posting defers the sizing to the view's message queue so it runs after this method
            // returns; sizeAnimationView then derives the height from the screen width.
            animView.post { sizeAnimationView(context, animView) }
            animView.setAnimation("lottie/reward/newbie_7days_sign_guide.json")
            // Int.MAX_VALUE repeats keep the guide animating for the whole time the dialog stays
            // open.
            animView.repeatCount = Int.MAX_VALUE
            animView.playAnimation()
            // The animation is the only tap target; onAnimOkClick dismisses first and then calls
            // clickListener with the animation view.
            animView.setOnClickListener { view: View ->
                onAnimOkClick(
                    dialog,
                    clickListener,
                    animView,
                    view
                )
            }
        }
        // Back presses and outside touches are both ignored, so a tap on the animation is the only
        // exit.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Uses the same full-width, top-anchored window as the sign guide but offers two exits.
     * Tapping the looping animation runs okClickListener and tapping the close icon runs
     * closeClickListener; both dismiss the dialog before calling back.
     */
    fun createTrialGoldGuideDialog(
        context: Context?,
        okClickListener: View.OnClickListener?,
        closeClickListener: View.OnClickListener?
    ): Dialog? {
        if (isContextInvalid(context)) return null
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_newbie_trial_gold_guide)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.TOP)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params
        //lottie动画
        val animView = win?.findViewById<LottieAnimationView>(R.id.iv_new_trialfee_guide)
        if (animView != null) {
            animView.setAnimation("lottie/reward/trialfee_guide.json")
            animView.repeatCount = Int.MAX_VALUE
            animView.playAnimation()
            animView.setOnClickListener { v: View ->
                onAnimClick(dialog, okClickListener, animView, v)
            }
        }
        // If the layout has no iv_close, the animation is the only way out, because cancelling by
        // back press or outside touch is turned off below.
        val closeBtn = win?.findViewById<View>(R.id.iv_close)
        if (closeBtn != null) {
            closeBtn.setOnClickListener { v: View ->
                onCloseIconClick(dialog, closeClickListener, closeBtn, v)
            }
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Builds the newbie withdraw guide. It has a one-shot Lottie intro that hides itself to reveal
     * the main layout, a looping hand animation, the stored nickname and avatar, a cash button and
     * a close icon.
     */
    fun createNewbieWithdrawGuideDialog(
        context: Context?,
        okClickListener: View.OnClickListener?,
        closeClickListener: View.OnClickListener?
    ): Dialog? {
        if (isContextInvalid(context)) return null
        // The popup action is reported when the dialog is built, not when it is shown, so a dialog
        // that is built but never shown is still counted.
        StatisticsHelper.reportActionType(
            StatisticUtil.StatisticRecordAction.newuser_getcash_pop.toString()
        )
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_newbie_withdraw_guide)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params

        val closeBtn = win?.findViewById<View>(R.id.iv_close)
        if (closeBtn != null) {
            closeBtn.setOnClickListener { v: View ->
                onIconCloseClick(dialog, closeClickListener, closeBtn, v)
            }
        }
        //按钮
        val btn = win?.findViewById<LinearLayout>(R.id.newbie_withdraw_guide_btn_layout)
        if (btn != null) {
            // onGetCashClick dismisses the dialog, forwards the tap to okClickListener and then
            // reports the video action, in that order.
            btn.setOnClickListener { v: View ->
                onGetCashClick(dialog, okClickListener, btn, v)
            }
        }

        //头像
        val nickname = ThirdPartyAuthPrefs.getUsername(context, "wxchat")
        val avatarUrl = ThirdPartyAuthPrefs.getUserHeadUrl(context, "wxchat")
        val nicknameTv = win?.findViewById<TextView>(R.id.tv_weixin_name)
        nicknameTv?.text = nickname
        val headIv = win?.findViewById<GalleryListRecyclingImageView>(R.id.user_head_iv)
        // The placeholder and the error image are the same default head drawable, so a missing or
        // failing avatar looks the same as one that is still loading.
        val headRequest = ImageRequest.Builder(context, avatarUrl)
        headRequest.placeholder(R.drawable.login_user_head_icon_default)
        headRequest.error(R.drawable.login_user_head_icon_default)
        headRequest.target(headIv)
        ImageLoader.load(headRequest.build())
        // dialogLayout may be null; in that case HideAnimViewListener only hides the animation and
        // reveals nothing.
        val dialogLayout = win?.findViewById<View>(R.id.newbie_withdraw_dialog_layout)
        //lottie动画
        val animLottieView = win?.findViewById<LottieAnimationView>(R.id.iv_new_payouts_guide1)
        if (animLottieView != null) {
            animLottieView.setAnimation("lottie/reward/payouts_guide.json")
            // A repeatCount of 0 plays the intro once, so onAnimationEnd fires and the listener
            // swaps in dialogLayout. With a looping count the end callback would not fire, and the
            // swap would only happen on cancel.
            animLottieView.repeatCount = 0
            animLottieView.playAnimation()
            animLottieView.addAnimatorListener(HideAnimViewListener(animLottieView, dialogLayout))
        }
        // The hand loops on its own and is not hidden when the intro ends, because only
        // animLottieView is given the hiding listener.
        val animHand = win?.findViewById<LottieAnimationView>(R.id.withdraw_hand_anim_lottie_iv)
        if (animHand != null) {
            animHand.setAnimation("lottie/reward/reward_task_hand_white_big.json")
            animHand.repeatCount = Int.MAX_VALUE
            animHand.playAnimation()
        }

        //禁止返回按钮
        dialog.setCancelable(false)
        //禁止点击dialog外部
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Sign-in dialog for new users with three actions: OK, a direct-claim text and a close icon.
     * signItem.reward fills the amount after a plus sign, and signItem.motivationReward is
     * appended to the bold direct-claim label.
     */
    fun createSignNewbieDialog(
        context: Context?,
        signItem: SignItem,
        okClickListener: View.OnClickListener?,
        getDirectClickListener: View.OnClickListener?,
        closeClick: View.OnClickListener
    ): Dialog? {
        if (isContextInvalid(context)) return null
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style2)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_sign_newbie_new)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.CENTER)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params
        // closeClick is declared non-null, so onCloseWithCallback calls it without a null check.
        val closeBtn = win?.findViewById<View>(R.id.iv_close)
        if (closeBtn != null) {
            closeBtn.setOnClickListener { v: View ->
                onCloseWithCallback(dialog, closeClick, closeBtn, v)
            }
        }
        val okBtn = win?.findViewById<View>(R.id.fl_ok_btn)
        if (okBtn != null) {
            okBtn.setOnClickListener { v: View ->
                onFixedOkClick(dialog, okClickListener, okBtn, v)
            }
        }

        val tvAmount = win?.findViewById<TextView>(R.id.tv_amount)
        // This is plain concatenation, so a reward of 50 shows as +50.
        tvAmount?.text = "+" + signItem.reward
        val directBtn = win?.findViewById<TextView>(R.id.get_direct)
        if (directBtn != null) {
            // The label is built through SpanUtils bound to directBtn: the fixed prefix text
            // followed by motivationReward, then marked bold.
            val directBtnSpan = SpanUtils.with(directBtn)
            directBtnSpan.append("直接小额领取，金币+" + signItem.motivationReward)
            directBtnSpan.setBold()
            directBtnSpan.create()
            // onGetDirectClick takes only the clicked view, which is both instrumented and passed
            // to getDirectClickListener.
            directBtn.setOnClickListener { v: View ->
                onGetDirectClick(dialog, getDirectClickListener, v)
            }
        }
        //禁止返回按钮
        dialog.setCancelable(false)
        //禁止点击dialog外部
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Delegates to SignSuccessDialog. A null context, or one that isContextInvalid rejects,
     * returns null; otherwise every text and both listeners are passed through unchanged.
     */
    fun createSignSuccessDialog(
        context: Activity?,
        title: String?,
        gold: String?,
        doubleLabel: String?,
        btn0Txt: String?,
        showAuthButton: Boolean,
        btn1Txt: String?,
        okClickListener: View.OnClickListener?,
        btn1ClickListener: View.OnClickListener?
    ): Dialog? {
        if (context == null || isContextInvalid(context)) {
            return null
        }
        return SignSuccessDialog(
            context,
            R.style.adv_common_dialog_style2,
            title,
            gold,
            doubleLabel,
            btn0Txt,
            showAuthButton,
            btn1Txt,
            okClickListener,
            btn1ClickListener
        )
    }

    /**
     * Resolves the activity through VideoTypeUtil.getActivity twice, once for the null check and
     * once for isFinishing. SignAgainSuccessDialog is built from the original context only when
     * both checks pass.
     */
    fun createSignAgainSuccessDialog(
        context: Activity?,
        title: String?,
        gold: String?,
        btn0Txt: String?,
        btn1Txt: String?,
        okClickListener: View.OnClickListener?,
        btn1ClickListener: View.OnClickListener?
    ): Dialog? {
        if (VideoTypeUtil.getActivity(context) != null && !VideoTypeUtil.getActivity(context).isFinishing) {
            return SignAgainSuccessDialog(
                context!!,
                R.style.adv_common_dialog_style2,
                title,
                gold,
                btn0Txt,
                btn1Txt,
                okClickListener,
                btn1ClickListener
            )
        }
        return null
    }

    /**
     * Uses the same activity check as createSignAgainSuccessDialog. Note that btn0Txt comes before
     * doubleLabel here, while createSignSuccessDialog takes doubleLabel before btn0Txt, so keep
     * argument order in mind when switching between them.
     */
    fun createGetGoldSuccessDialog(
        context: Activity?,
        title: String?,
        gold: String?,
        btn0Txt: String?,
        doubleLabel: String?,
        btn1Txt: String?,
        okClickListener: View.OnClickListener?,
        btn1ClickListener: View.OnClickListener?
    ): Dialog? {
        if (VideoTypeUtil.getActivity(context) != null && !VideoTypeUtil.getActivity(context).isFinishing) {
            return GetGoldSuccessDialog(
                context!!,
                R.style.adv_common_dialog_style2,
                title,
                gold,
                btn0Txt,
                doubleLabel,
                btn1Txt,
                okClickListener,
                btn1ClickListener
            )
        }
        return null
    }

    /**
     * Checks isFinishing directly in addition to isContextInvalid, so a finishing activity is
     * rejected even if VideoTypeUtil does not resolve it. The nullable flags showDouble and
     * dismissDialogIfBtn1Clicked are passed to GetGoldGuideDialog as they are.
     */
    fun createGetGoldGuideDialog(
        context: Activity?,
        title: String?,
        gold: String?,
        desc: String?,
        btn0Txt: String?,
        btn1Txt: String?,
        doubleLabel: String?,
        showDouble: Boolean?,
        dismissDialogIfBtn1Clicked: Boolean?,
        okClickListener: View.OnClickListener?,
        btn1ClickListener: View.OnClickListener?
    ): Dialog? {
        if (context == null || isContextInvalid(context) || context.isFinishing) {
            return null
        }
        return GetGoldGuideDialog(
            context,
            R.style.adv_common_dialog_style2,
            title,
            gold,
            desc,
            btn0Txt,
            btn1Txt,
            doubleLabel,
            showDouble,
            dismissDialogIfBtn1Clicked,
            okClickListener,
            btn1ClickListener
        )
    }

    /**
     * Returns the concrete GetGoldSuccessDialog2 type so callers can still use its setters.
     * dismissOnOk defaults to true, and all three listeners are set before the message.
     */
    fun createTextDialog(
        context: Context?,
        message: CharSequence?,
        closeClickListener: View.OnClickListener?,
        okClickListener: View.OnClickListener?,
        exitClickListener: View.OnClickListener?,
        dismissOnOk: Boolean = true
    ): GetGoldSuccessDialog2? {
        if (isContextInvalid(context)) {
            return null
        }
        val dialog = GetGoldSuccessDialog2(context!!, R.style.adv_common_dialog_style2)
        dialog.setOkClickListener(okClickListener)
        dialog.setCloseClickListener(closeClickListener)
        dialog.setExitClickListener(exitClickListener)
        dialog.setDismissOnOk(dismissOnOk)
        dialog.setMessage(message)
        return dialog
    }

    /**
     * Only a null or finishing activity is rejected; isContextInvalid is not called here. Both
     * callbacks are Kotlin lambdas handed straight to MiniProgressDoneDialog.
     */
    fun createMiniProgressDoneDialog(
        activity: Activity?,
        data: MiniProgramLayerBean,
        closeIvClick: (String) -> Unit,
        okClick: (String, TaskButtonAction) -> Unit
    ): MiniProgressDoneDialog? {
        if (activity == null || activity.isFinishing) {
            return null
        }
        return MiniProgressDoneDialog(
            activity,
            R.style.adv_common_dialog_style2, data, closeIvClick, okClick
        )
    }

    /**
     * Rejects only a null context, so a finishing activity still gets a FlipCardDoubleDialog; any
     * liveness check before showing is up to the caller.
     */
    fun createDismissableDialog(
        context: Context?,
        data: DialogBean,
        onDismiss: () -> Unit
    ): FlipCardDoubleDialog? {
        if (context == null) {
            return null
        }
        return FlipCardDoubleDialog(
            context,
            R.style.adv_common_dialog_style2, data, onDismiss
        )
    }

    /**
     * Uses the same null-only check as createDismissableDialog; closeIvClick, okClick and
     * okBelowClick reach RewardDialog unchanged.
     */
    fun createCloseOkDialog(
        context: Context?,
        data: DialogBean,
        closeIvClick: (String) -> Unit,
        okClick: (String, String) -> Unit,
        okBelowClick: (String, String) -> Unit
    ): RewardDialog? {
        if (context == null) {
            return null
        }
        return RewardDialog(
            context,
            R.style.adv_common_dialog_style2,
            data,
            closeIvClick,
            okClick,
            okBelowClick
        )
    }

    /**
     * Like createFixedTaskDialog and createLuckyDrawDialog below, this rejects only a null
     * activity and builds its dialog class directly with the shared style and the caller's
     * callbacks.
     */
    fun createFixedTransferDialog(
        activity: Activity?,
        bean2: FixedTransferBean,
        showOkResult: () -> Unit,
        cancelClickListener: View.OnClickListener?
    ): WithdrawSuccessDialog? {
        if (activity == null) {
            return null
        }
        return WithdrawSuccessDialog(
            activity,
            R.style.adv_common_dialog_style2,
            bean2,
            showOkResult,
            cancelClickListener
        )
    }

    fun createFixedTaskDialog(
        activity: Activity?, bean: FixedWithdrawTaskBean, refreshData: () -> Unit,
        cancelClickListener: View.OnClickListener?
    ): FixedTaskDialog? {
        if (activity == null) {
            return null
        }
        return FixedTaskDialog(
            activity,
            R.style.adv_common_dialog_style2, bean, refreshData, cancelClickListener
        )
    }

    /**
     * Passes both beans plus three callbacks: showLuckyResult receives a String,
     * closeClickListener handles the close tap, and dismissListener takes no arguments.
     */
    fun createLuckyDrawDialog(
        activity: Activity?,
        bean: ContentInfo,
        bean2: FixedLuckyDrawBean,
        showLuckyResult: (String) -> Unit,
        closeClickListener: View.OnClickListener?,
        dismissListener: () -> Unit
    ): FixedLuckyDrawDialog? {
        if (activity == null) {
            return null
        }
        return FixedLuckyDrawDialog(
            activity,
            R.style.adv_common_dialog_style2, bean, bean2, showLuckyResult,
            closeClickListener, dismissListener
        )
    }

    /**
     * Open-push dialog with a title, a gold amount after a plus sign, an optional label, an OK
     * button and a close icon. Close and OK both dismiss before calling their listener, while the
     * label only dismisses.
     */
    fun createOpenPushDialog(
        context: Context?,
        title: String?,
        gold: String?,
        label: String?,
        btnTxt: String?,
        okClickListener: View.OnClickListener?,
        closeClickListener: View.OnClickListener?
    ): Dialog? {
        if (isContextInvalid(context)) {
            return null
        }
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style2)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_open_push)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.CENTER)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params
        //关闭按钮
        val closeBtnView = win?.findViewById<View>(R.id.dialog_close_iv)
        if (closeBtnView != null) {
            closeBtnView.setOnClickListener { view: View ->
                onCloseClick(
                    dialog,
                    closeClickListener,
                    closeBtnView,
                    view
                )
            }
        }
        //ok按钮
        val okTv = win?.findViewById<TextView>(R.id.dialog_ok)
        // When btnTxt is null the button keeps the text from the layout.
        if (btnTxt != null && okTv != null) {
            okTv.text = btnTxt
        }
        if (okTv != null) {
            okTv.setOnClickListener { view: View ->
                onOkClick(
                    dialog,
                    okClickListener,
                    okTv,
                    view
                )
            }
        }
        //标题
        val titleTv = win?.findViewById<TextView>(R.id.dialog_title)
        titleTv?.text = title
        val goldTv = win?.findViewById<TextView>(R.id.gold_num_tv)
        goldTv?.text = "+$gold"
        val labelIv = win?.findViewById<TextView>(R.id.dialog_ok_below_tv)
        if (labelIv != null) {
            // INVISIBLE rather than GONE keeps the label's space when the label is empty, so the
            // views around it do not shift.
            labelIv.visibility = if (EmptyUtils.isNotEmpty(label)) View.VISIBLE else View.INVISIBLE
            labelIv.text = label
            // onDismissClick dismisses without a ClickGuard check and without a callback, so
            // neither listener runs for this tap.
            labelIv.setOnClickListener { view: View ->
                onDismissClick(
                    dialog,
                    view
                )
            }
        }
        //禁止返回按钮
        dialog.setCancelable(false)
        //禁止点击dialog外部
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Read-double-gold dialog filled from RewardReadDoubleGoldData. dismissDialogIfOk decides
     * whether the OK tap also closes the dialog, while the close icon dismisses it in every case
     * except a fast repeat tap. advPid is accepted but not read in this method.
     */
    fun createReadDoubleGoldDialog(
        context: Context?,
        data: RewardReadDoubleGoldData,
        advPid: String?,
        okClickListener: View.OnClickListener?,
        closeClickListener: View.OnClickListener?,
        dismissDialogIfOk: Boolean
    ): Dialog? {
        if (isContextInvalid(context)) {
            return null
        }
        val title = data.title
        // buildRewardText turns data.textArr into the description text, and its length decides
        // below whether the description row is shown.
        val desc = AdvertDialogUtils.buildRewardText(data.textArr)
        val rewardStr = data.receivedReward
        val rate = data.luckyRate
        val btnTxt = data.buttonText
        // The OK icon appears only when interactiveActions equals the exact string motivation; any
        // other value hides it.
        val showMotivationIcon = data.interactiveActions == "motivation"
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style2)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_read_double_gold)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.CENTER)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params
        //标题
        val titleView = win?.findViewById<TextView>(R.id.read_double_dialog_title)
        if (titleView != null) {
            // An empty title keeps its space (INVISIBLE), while an empty description collapses
            // (GONE), so the title row keeps its height but the description row does not.
            titleView.visibility = if (EmptyUtils.isEmpty(title)) View.INVISIBLE else View.VISIBLE
            titleView.text = title
        }
        //描述
        val descView = win?.findViewById<TextView>(R.id.read_double_dialog_desc)
        if (descView != null) {
            descView.visibility = if (desc.length == 0) View.GONE else View.VISIBLE
            descView.text = desc
        }
        //金币包
        val rewardView = win?.findViewById<TextView>(R.id.read_double_dialog_gold_num)
        rewardView?.text = rewardStr
        //金币倍数
        val rateView = win?.findViewById<TextView>(R.id.read_double_dialog_gold_rate_num)
        rateView?.text = rate

        //关闭
        val closeView = win?.findViewById<View>(R.id.read_double_dialog_close)
        if (closeView != null) {
            closeView.setOnClickListener { v: View ->
                onReadDoubleCloseClick(
                    dialog,
                    closeClickListener,
                    closeView,
                    v
                )
            }
        }
        //领取按钮
        val okLayout = win?.findViewById<View>(R.id.read_double_dialog_ok_layout)
        // The whole okLayout, not the text inside it, is the click target. onReadDoubleOkClick
        // dismisses only when dismissDialogIfOk is true, then forwards the tap to okClickListener
        // if one was given.
        if (okLayout != null) {
            okLayout.setOnClickListener { v: View ->
                onReadDoubleOkClick(
                    dismissDialogIfOk,
                    dialog,
                    okClickListener,
                    okLayout,
                    v
                )
            }
        }
        //激励广告
        //按钮icon
        val okIcon = win?.findViewById<ImageView>(R.id.read_double_dialog_ok_icon)
        okIcon?.visibility = if (showMotivationIcon) View.VISIBLE else View.GONE
        //按钮文字
        val okTxt = win?.findViewById<TextView>(R.id.read_double_dialog_ok)
        okTxt?.text = btnTxt
        //禁止返回按钮
        dialog.setCancelable(false)
        //禁止点击dialog外部
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Bottom-anchored reading-progress dialog. Three fixed slots show up to three entries of
     * detailList with their titles, rewards and task names. A disabled seekbar shows how far the
     * reader has progressed, and tapping the dialog body runs okClickListener.
     */
    fun createReadDurationDialog(
        context: Context?,
        data: ReadingTimerLayerBean?,
        okClickListener: View.OnClickListener? = null,
        closeClickListener: View.OnClickListener? = null
    ): Dialog? {
        if (isContextInvalid(context)) {
            return null
        }
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_read_duration)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.BOTTOM)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params
        //金币数
        val goldNumTv = win?.findViewById<TextView>(R.id.tv_gold_num)
        // data, its inner data and each field may be null; a null here simply sets null text on
        // the view.
        goldNumTv?.text = data?.data?.reward
        val docNumTv = win?.findViewById<TextView>(R.id.tv_doc_num)
        docNumTv?.text = data?.data?.pageNum
        val readTimeTv = win?.findViewById<TextView>(R.id.tv_read_time)
        readTimeTv?.text = data?.data?.minuteNum
        // A slot counts as checked when its target is reached and its statusCode is not 0; these
        // flags choose the seekbar progress further down.
        var checkedChild0 = false
        var checkedChild1 = false
        var checkedChild2 = false
        val child0 = win?.findViewById<ViewGroup>(R.id.ctl_item0)
        val tv_top_tip0 = win?.findViewById<TextView>(R.id.tv_top_tip0)
        val iv_rea_down_arrow0 = win?.findViewById<ImageView>(R.id.iv_rea_down_arrow0)
        val iv_gold_icon0 = win?.findViewById<ImageView>(R.id.iv_gold_icon0)
        val read_flag_layout_0 = win?.findViewById<RelativeLayout>(R.id.read_flag_layout_0)
        val iv_read_flag_white0 = win?.findViewById<ImageView>(R.id.iv_read_flag_white0)
        val tv_bottom_tip0 = win?.findViewById<TextView>(R.id.tv_bottom_tip0)
        val iv_checked_on_seekbar0 = win?.findViewById<ImageView>(R.id.iv_checked_on_seekbar0)
        val tv_readed_num0 = win?.findViewById<TextView>(R.id.tv_readed_num0)
        val child1 = win?.findViewById<ViewGroup>(R.id.ctl_item1)
        val tv_top_tip1 = win?.findViewById<TextView>(R.id.tv_top_tip1)
        val iv_rea_down_arrow1 = win?.findViewById<ImageView>(R.id.iv_rea_down_arrow1)
        val iv_gold_icon1 = win?.findViewById<ImageView>(R.id.iv_gold_icon1)
        val read_flag_layout_1 = win?.findViewById<RelativeLayout>(R.id.read_flag_layout_1)
        val iv_read_flag_white1 = win?.findViewById<ImageView>(R.id.iv_read_flag_white1)
        val tv_bottom_tip1 = win?.findViewById<TextView>(R.id.tv_bottom_tip1)
        val iv_checked_on_seekbar1 = win?.findViewById<ImageView>(R.id.iv_checked_on_seekbar1)
        val tv_readed_num1 = win?.findViewById<TextView>(R.id.tv_readed_num1)
        val child2 = win?.findViewById<ViewGroup>(R.id.ctl_item2)
        val tv_top_tip2 = win?.findViewById<TextView>(R.id.tv_top_tip2)
        val iv_rea_down_arrow2 = win?.findViewById<ImageView>(R.id.iv_rea_down_arrow2)
        val iv_gold_icon2 = win?.findViewById<ImageView>(R.id.iv_gold_icon2)
        val read_flag_layout_2 = win?.findViewById<RelativeLayout>(R.id.read_flag_layout_2)
        val iv_read_flag_white2 = win?.findViewById<ImageView>(R.id.iv_read_flag_white2)
        val tv_bottom_tip2 = win?.findViewById<TextView>(R.id.tv_bottom_tip2)
        val iv_checked_on_seekbar2 = win?.findViewById<ImageView>(R.id.iv_checked_on_seekbar2)
        val tv_readed_num2 = win?.findViewById<TextView>(R.id.tv_readed_num2)
        // A null list leaves all three slots as inflated, while an empty list hides each slot with
        // INVISIBLE.
        val detailList = data?.data?.detailList
        if (detailList != null) {
            //进度
            if (detailList.size > 0) {
                //第一条
                child0?.visibility = View.VISIBLE
                val detail = detailList[0]
                if (EmptyUtils.isNotEmpty(detail.title)) {
                    tv_top_tip0?.text = detail.title
                } else {
                    tv_top_tip0?.visibility = View.INVISIBLE
                    iv_rea_down_arrow0?.visibility = View.INVISIBLE
                }
                // Reaching the target with a non-zero status marks the slot as checked for the
                // seekbar, but only status 2 gets the finished look: check icon, white flag,
                // reward with a plus prefix, faded gold icon and the blurred orange background.
                // For example, current 5, target 5 and status 1 sets the flag but keeps the reward
                // followed by the fixed suffix text.
                if (detail.current >= detail.target && detail.statusCode != 0) {
                    checkedChild0 = true
                }
                if (detail.current >= detail.target && detail.statusCode == 2) {
                    iv_checked_on_seekbar0?.visibility = View.VISIBLE
                    //背景
                    iv_read_flag_white0?.visibility = View.VISIBLE
                    tv_bottom_tip0?.text = "+" + detail.showReward
                    iv_gold_icon0?.alpha = 0.6f
                    read_flag_layout_0?.setBackgroundResource(R.drawable.reward_orange_tip_bg_blur)
                } else {
                    iv_checked_on_seekbar0?.visibility = View.INVISIBLE
                    //背景
                    iv_read_flag_white0?.visibility = View.GONE
                    tv_bottom_tip0?.text = detail.showReward + "金币"
                }
                tv_readed_num0?.text = detail.taskName
            } else {
                child0?.visibility = View.INVISIBLE
            }
            //第二条
            if (detailList.size > 1) {
                child1?.visibility = View.VISIBLE
                val detail = detailList[1]
                if (EmptyUtils.isNotEmpty(detail.title)) {
                    tv_top_tip1?.text = detail.title
                } else {
                    tv_top_tip1?.visibility = View.INVISIBLE
                    iv_rea_down_arrow1?.visibility = View.INVISIBLE
                }
                if (detail.current >= detail.target && detail.statusCode != 0) {
                    checkedChild1 = true
                }
                if (detail.current >= detail.target && detail.statusCode == 2) {
                    iv_checked_on_seekbar1?.visibility = View.VISIBLE
                    //背景
                    iv_read_flag_white1?.visibility = View.VISIBLE
                    tv_bottom_tip1?.text = "+" + detail.showReward
                    iv_gold_icon1?.alpha = 0.6f
                    read_flag_layout_1?.setBackgroundResource(R.drawable.reward_orange_tip_bg_blur)
                } else {
                    iv_checked_on_seekbar1?.visibility = View.INVISIBLE
                    //背景
                    iv_read_flag_white1?.visibility = View.GONE
                    tv_bottom_tip1?.text = detail.showReward + "金币"
                }
                tv_readed_num1?.text = detail.taskName
            } else {
                child1?.visibility = View.INVISIBLE
            }
            //第三条
            if (detailList.size > 2) {
                child2?.visibility = View.VISIBLE
                // The third slot shows the last entry rather than index 2, so with four entries
                // the slots show entries 0, 1 and 3.
                val detail = detailList[detailList.size - 1]
                if (EmptyUtils.isNotEmpty(detail.title)) {
                    tv_top_tip2?.text = detail.title
                } else {
                    tv_top_tip2?.visibility = View.INVISIBLE
                    iv_rea_down_arrow2?.visibility = View.INVISIBLE
                }
                if (detail.current >= detail.target && detail.statusCode != 0) {
                    checkedChild2 = true
                }
                if (detail.current >= detail.target && detail.statusCode == 2) {
                    iv_checked_on_seekbar2?.visibility = View.VISIBLE
                    //背景
                    iv_read_flag_white2?.visibility = View.VISIBLE
                    tv_bottom_tip2?.text = "+" + detail.showReward
                    iv_gold_icon2?.alpha = 0.6f
                    read_flag_layout_2?.setBackgroundResource(R.drawable.reward_orange_tip_bg_blur)
                } else {
                    iv_checked_on_seekbar2?.visibility = View.INVISIBLE
                    //背景
                    iv_read_flag_white2?.visibility = View.GONE
                    tv_bottom_tip2?.text = detail.showReward + "金币"
                }
                tv_readed_num2?.text = detail.taskName
            } else {
                child2?.visibility = View.INVISIBLE
            }
        }
        val seekbarView = win?.findViewById<SeekBar>(R.id.seekbar_read_num)
        if (seekbarView != null) {
            // The seekbar range is the overall target from data.data, or 0 when it is missing.
            val maxProgress = data?.data?.target ?: 0
            seekbarView.max = maxProgress
            // The highest checked slot decides the progress. Slot 2 fills the bar. Slot 1 puts it
            // just past the middle, so a target of 30 gives 30 / 2 + 1 = 16. Slot 0 lines it up
            // with the first check icon once layout is known. With no checked slot it stays at 0.
            if (checkedChild2) {
                seekbarView.progress = seekbarView.max
            } else if (checkedChild1) {
                //中间
                seekbarView.progress = seekbarView.max / 2 + 1
            } else if (checkedChild0) {
                if (iv_checked_on_seekbar0 != null) {
                    // Screen positions exist only after layout, so the progress is computed in a
                    // pre-draw listener. The listener is not removed, so the calculation runs
                    // again before each draw of this view tree.
                    iv_checked_on_seekbar0.viewTreeObserver
                        ?.addOnPreDrawListener {
                            syncSeekBarProgress(
                                iv_checked_on_seekbar0,
                                seekbarView,
                                seekbarView
                            )
                        }
                }
            } else {
                seekbarView.progress = 0
            }
            // Disabled so the user cannot drag it; the bar only displays progress.
            seekbarView.isEnabled = false
        }
        //dialog窗口
        val rl_dialog_view = win?.findViewById<ViewGroup>(R.id.rl_dialog_view)
        // The whole rl_dialog_view acts as the OK target. onGroupClick dismisses and forwards the
        // tap without a ClickGuard check.
        if (rl_dialog_view != null) {
            rl_dialog_view.setOnClickListener { v: View ->
                onGroupClick(
                    dialog,
                    okClickListener,
                    rl_dialog_view,
                    v
                )
            }
        }
        //关闭
        val closeView = win?.findViewById<View>(R.id.iv_close)
        // The close icon goes through onSimpleCloseClick, which drops fast repeat taps before it
        // dismisses and calls closeClickListener.
        if (closeView != null) {
            closeView.setOnClickListener { v: View ->
                onSimpleCloseClick(
                    dialog,
                    closeClickListener,
                    closeView,
                    v
                )
            }
        }
        //禁止返回按钮
        dialog.setCancelable(false)
        //禁止点击dialog外部
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Unlike most click helpers in this object, this one is public. It receives the OK layout as v
     * and the clicked view as view. A fast repeat click is dropped before any dismiss or callback,
     * and the exit call runs on both paths so it stays paired with the enter call.
     */
    fun onReadDoubleOkClick(
        dismissDialogIfOk: Boolean,
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: View,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        if (dismissDialogIfOk) {
            dialog.dismiss()
        }
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Unlike the other builders, this shows the rule dialog itself through
     * DialogUtils.showDialogSafely and returns nothing. Back presses and outside touches both
     * cancel it.
     */
    fun showTaskRuleDialog(context: Context?, data: TaskRuleData) {
        if (isContextInvalid(context)) return
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_rule)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.CENTER)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params

        //title
        val titleTv = win?.findViewById<TextView>(R.id.task_rule_dialog_title_tv)
        titleTv?.text = data.title
        //content
        val contentTv = win?.findViewById<TextView>(R.id.task_rule_dialog_content_tv)
        contentTv?.text = data.content
        //ok
        val okTv = win?.findViewById<TextView>(R.id.task_rule_dialog_ok_tv)
        // The OK text only dismisses the dialog; no callback is run.
        okTv?.setOnClickListener { view: View ->
            onDismissOnlyClick(
                dialog,
                view
            )
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        DialogUtils.showDialogSafely(dialog)
    }

    /**
     * There are no checks here: the activity is non-null by its type, and a WithdrawTaskDialog is
     * built every time.
     */
    fun createWithdrawTaskDialog(
        context: Activity,
        itemData: WithdrawItem,
        data: WithdrawTaskBean,
        closeIvClick: (String) -> Unit,
        itemClick: (ButtonAction?, Int) -> Unit
    ): WithdrawTaskDialog {
        return WithdrawTaskDialog(
            context,
            R.style.adv_common_dialog_style2, itemData, data, closeIvClick, itemClick
        )
    }

    /**
     * Rejects a null or finishing activity; otherwise the report bean and both lambdas go to
     * SuperEasyEarnDialog.
     */
    fun createSuperEasyEarnDialog(
        activity: Activity?,
        data: EasyEarnReportBean,
        closeIvClick: (String) -> Unit,
        okClick: (String, EasyEarnReportBean) -> Unit
    ): SuperEasyEarnDialog? {
        if (activity == null || activity.isFinishing) {
            return null
        }
        return SuperEasyEarnDialog(
            activity,
            R.style.adv_common_dialog_style2, data, closeIvClick, okClick
        )
    }

    /**
     * Applies three checks (null, isContextInvalid and isFinishing) before building; advPid is
     * passed through to TaskUpdateDialog.
     */
    fun createTaskUpdateDialog(
        activity: Activity?,
        data: TaskItemData,
        advPid: String?,
        closeClickListener: View.OnClickListener?,
        okClickListener: View.OnClickListener?
    ): Dialog? {
        if (activity == null || isContextInvalid(activity) || activity.isFinishing) {
            return null
        }
        return TaskUpdateDialog(
            activity,
            R.style.adv_common_dialog_style2, data, advPid, closeClickListener, okClickListener
        )
    }

    /**
     * Uses the same three checks as createTaskUpdateDialog, written as a single if-else
     * expression.
     */
    fun createOnlyShowLayerDialog(
        activity: Activity?,
        data: RewardOnlyShowLayerData,
        advPid: String?,
        closeClickListener: View.OnClickListener?,
        okClickListener: View.OnClickListener?
    ): Dialog? {
        return if (activity == null || isContextInvalid(activity) || activity.isFinishing) {
            null
        } else OnlyShowLayerDialog(
            activity, R.style.adv_common_dialog_style2,
            data,
            advPid,
            closeClickListener,
            okClickListener
        )
    }

    /**
     * 隐私协议弹窗
     */
    fun createPrivacyDialog(
        context: Context?,
        clickListener: View.OnClickListener?,
        cancelListener: View.OnClickListener?
    ): Dialog? {
        // Returns null when isContextInvalid rejects the context. The rules-popup action is
        // already reported while the dialog is being built, before it is shown.
        if (isContextInvalid(context)) return null
        StatisticsHelper.reportActionType(
            StatisticUtil.StatisticRecordAction.lgp_rulespop.toString()
        )
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style)
        val win = dialog.window
        win?.setContentView(R.layout.weixin_fast_login_privacy_dialog)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.CENTER)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params

        val textView = win?.findViewById<TextView>(R.id.tv_privacy_bottom_link)
        // The text already in the layout serves as the template; PrivacySpans.buildSpannable turns
        // the two named phrases in it into links to the agreement and policy URLs, both in the
        // same colour.
        val content = textView?.text.toString()
        val items = ArrayList<PrivacySpans.SpanTextItem>(3)
        // The colour resource is resolved against the context's current resources and
        // configuration.
        val linkColor = context.resources.getColor(R.color.day_3091F5_night_2A7FD3)
        items.add(
            PrivacySpans.createItem(
                "用户协议",
                UrlUtil.buildUrl(Config.USER_AGREEMENT_URL), linkColor
            )
        )
        items.add(
            PrivacySpans.createItem(
                "隐私政策",
                UrlUtil.buildUrl(Config.PRIVACY_POLICY_URL), linkColor
            )
        )
        // LinkMovementMethod lets taps on the link spans reach their click handlers; without it
        // the links would show but not respond.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.text = PrivacySpans.buildSpannable(context, content, items)
        val agreeTv = win?.findViewById<TextView>(R.id.tv_privacy_agree)
        if (agreeTv != null) {
            // Agree and refuse each dismiss the dialog, call their own listener and then report
            // their own action; a fast repeat tap does none of these.
            agreeTv.setOnClickListener { view: View ->
                onRulesAgreeClick(
                    dialog,
                    clickListener,
                    agreeTv,
                    view
                )
            }
        }
        val refuseTv = win?.findViewById<TextView>(R.id.tv_privacy_skip)
        if (refuseTv != null) {
            refuseTv.setOnClickListener { view: View ->
                onRulesRefuseClick(
                    dialog,
                    cancelListener,
                    refuseTv,
                    view
                )
            }
        }
        // Neither back press nor outside touch closes the dialog, so the user has to choose agree
        // or refuse.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Withdraw-accelerate dialog that reuses the withdraw guide's button id and avatar binding.
     * dismissDialogIfOk controls both buttons: when it is false, neither the close icon nor the
     * accelerate button dismisses, and only the listeners run.
     */
    fun createWithdrawAccelerateDialog(
        context: Context?,
        amount: String?,
        okClickListener: View.OnClickListener?,
        closeClickListener: View.OnClickListener?,
        dismissDialogIfOk: Boolean
    ): Dialog? {
        if (isContextInvalid(context)) return null
        val dialog = Dialog(context!!, R.style.adv_common_dialog_style)
        val win = dialog.window
        win?.setContentView(R.layout.reward_dialog_withdraw_result_accelerate)
        //设置宽度铺满全屏
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        win?.setGravity(Gravity.CENTER)
        val params = win?.attributes
        params?.width = metrics.widthPixels
        win?.attributes = params

        //提现金额
        val amountTv = win?.findViewById<TextView>(R.id.tv_amount)
        // A null amount is shown as empty text.
        amountTv?.text = amount ?: ""
        //关闭按钮
        val closeBtn = win?.findViewById<View>(R.id.iv_close)
        if (closeBtn != null) {
            closeBtn.setOnClickListener { v: View ->
                onConditionalCloseClick(
                    dismissDialogIfOk,
                    dialog,
                    closeClickListener,
                    closeBtn,
                    v
                )
            }
        }
        //立即提速按钮
        val btn = win?.findViewById<LinearLayout>(R.id.newbie_withdraw_guide_btn_layout)
        if (btn != null) {
            btn.setOnClickListener { v: View ->
                onConditionalLayoutClick(
                    dismissDialogIfOk, dialog, okClickListener, btn, v
                )
            }
        }

        //头像
        val nickname = ThirdPartyAuthPrefs.getUsername(context, "wxchat")
        val avatarUrl = ThirdPartyAuthPrefs.getUserHeadUrl(context, "wxchat")
        val nicknameTv = win?.findViewById<TextView>(R.id.tv_weixin_name)
        nicknameTv?.text = nickname
        val headIv = win?.findViewById<GalleryListRecyclingImageView>(R.id.user_head_iv)
        val headRequest = ImageRequest.Builder(context, avatarUrl)
        headRequest.placeholder(R.drawable.login_user_head_icon_default)
        headRequest.error(R.drawable.login_user_head_icon_default)
        headRequest.target(headIv)
        ImageLoader.load(headRequest.build())

        //禁止返回按钮
        dialog.setCancelable(false)
        //禁止点击dialog外部
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Loading dialog with a message from the caller, which back press and outside touch can both
     * cancel. Returns null when the resolved activity is missing or finishing, or when the dialog
     * has no window.
     */
    fun createCancelableLoadingDialog(context: Context?, msg: String): Dialog? {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context)
                .isFinishing
        )
            return null
        val dialog = Dialog(context!!, R.style.reward_video_ad_loading_dialog_style)
        val win = dialog.window
        if (win == null) return null
        win.setContentView(R.layout.reward_video_ad_loading_layout)
        val message = win.findViewById<TextView>(R.id.reward_video_ad_loading_tip)
        if (message != null) {
            message.text = msg
        }
        // This is the only loading variant that outside touches can cancel; the others below turn
        // that off.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    /**
     * Uses the same layout without setting the tip text, so the layout's own text shows. Back
     * press cancels it, but outside touches do not.
     */
    fun createPlainLoadingDialog(context: Context?): Dialog? {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context)
                .isFinishing
        )
            return null
        val dialog = Dialog(context!!, R.style.reward_video_ad_loading_dialog_style)
        val win = dialog.window
        if (win == null) return null
        win.setContentView(R.layout.reward_video_ad_loading_layout)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        return dialog
    }

    /**
     * Supplies a default message; the cancel rules are the same as in createPlainLoadingDialog.
     */
    fun createLoadingDialogWithMessage(
        context: Context?,
        msg: String = "福利任务准备中，请稍候"
    ): Dialog? {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context)
                .isFinishing)
            return null
        val dialog = Dialog(context!!, R.style.reward_video_ad_loading_dialog_style)
        val win = dialog.window
        if (win == null) return null
        win.setContentView(R.layout.reward_video_ad_loading_layout)
        val messageTv = win.findViewById<TextView>(R.id.reward_video_ad_loading_tip)
        if (messageTv != null) {
            messageTv.text = msg
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        return dialog
    }

    /**
     * Passes -1 so createLoadingDialogWithStyle picks the default loading style; that method
     * repeats the activity check.
     */
    fun createDefaultLoadingDialog(context: Context?): Dialog? {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context)
                .isFinishing
        )
            return null
        return createLoadingDialogWithStyle(context, -1)
    }

    fun createLoadingDialogWithStyle(context: Context?, style: Int): Dialog? {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context)
                .isFinishing
        )
            return null
        // -1 selects reward_video_ad_loading_dialog_style; any other value is used as the theme
        // resource id as it is.
        val themeStyle =
            if (style == -1) R.style.reward_video_ad_loading_dialog_style else style
        val dialog = Dialog(context!!, themeStyle)
        val win = dialog.window
        if (win == null) return null
        win.setContentView(R.layout.reward_video_ad_loading_layout)
        val message = win.findViewById<TextView>(R.id.reward_video_ad_loading_tip)
        if (message != null) {
            message.text = "正在加载，请稍候"
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        return dialog
    }

    @JvmStatic
    fun isActivityFinishingOrDestroyed(activity: Activity): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    /**
     * Shared guard for the factories: true for a null context, or when VideoTypeUtil.getActivity
     * resolves no activity or a finishing one. A destroyed activity is not checked here.
     */
    fun isContextInvalid(context: Context?): Boolean {
        return context == null || VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(
            context
        ).isFinishing
    }


    //====================================================
    //============== click event listener ================
    //====================================================
    private fun onCloseClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: View,
        view: View
    ) {
        // Most helpers below follow this order: enter instrumentation; if ClickGuard.isFastClick()
        // returns true, exit and drop the tap; otherwise dismiss, call the listener with the
        // captured view, then exit. The exit call runs on both paths so it always pairs with the
        // enter call.
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        // Because the dialog is dismissed before the callback, a listener that opens another
        // dialog does so after this one has begun closing.
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onOkClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: View,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * There is no ClickGuard check, so each tap goes straight to dismiss.
     */
    private fun onDismissClick(dialog: Dialog, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        dialog.dismiss()
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onIconCloseClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: View,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The cash statistic is reported after the listener returns, so it is recorded whatever the
     * listener does, but it is skipped for a fast repeat click.
     */
    private fun onGetCashClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: LinearLayout,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        //statistic
        StatisticsHelper.reportActionType(
            StatisticUtil.StatisticRecordAction.newuser_getcash_video.toString()
        )
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onReadDoubleCloseClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: View,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Used for the close icon of the accelerate dialog; despite the parameter name,
     * dismissDialogIfOk also controls whether this close path dismisses.
     */
    private fun onConditionalCloseClick(
        dismissDialogIfOk: Boolean,
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: View,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        if (dismissDialogIfOk) {
            dialog.dismiss()
        }
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Behaves the same as onConditionalCloseClick but takes the LinearLayout button as the view
     * passed to the listener.
     */
    private fun onConditionalLayoutClick(
        dismissDialogIfOk: Boolean,
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: LinearLayout,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        if (dismissDialogIfOk) {
            dialog.dismiss()
        }
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onRulesAgreeClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: TextView,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        // The agree statistic is reported after the listener call, and not at all for a fast
        // repeat tap.
        StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.lgp_rulespop_agree.toString())
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onRulesRefuseClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: TextView,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        // The refuse statistic likewise follows the listener call and is skipped for a fast repeat
        // tap.
        StatisticsHelper.reportActionType(StatisticUtil.StatisticRecordAction.lgp_rulespop_refuse.toString())
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Debounced like the others but with no listener; it only closes the dialog.
     */
    private fun onDismissOnlyClick(dialog: Dialog, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        NBSActionInstrumentation.onClickEventExit()
    }

    // Moves the seekbar progress to the horizontal center of the checked icon.
    private fun syncSeekBarProgress(
        iv_checked_on_seekbar: ImageView,
        seekbarView: SeekBar,
        seekbar: SeekBar
    ): Boolean {
        // Screen coordinates place the icon and the bar on one horizontal axis; index 0 holds the
        // x value.
        val iv_location = intArrayOf(0, 0)
        iv_checked_on_seekbar.getLocationOnScreen(iv_location)
        val iv_width = iv_checked_on_seekbar.getMeasuredWidth()
        val seekbar_location = intArrayOf(0, 0)
        seekbarView.getLocationOnScreen(seekbar_location)
        val seekbar_width = seekbarView.getMeasuredWidth()
        // Maps the icon's centre to a fraction of the bar width. For example, icon x 300, width
        // 40, bar x 100, width 800 and max 30 give (300 + 20 - 100) / 800 * 30 + 1 = 9.25,
        // truncated to 9. If the bar is unmeasured, sits at x 0 or starts to the right of the
        // icon, progress falls back to 0.
        if (seekbar_width > 0 && seekbar_location[0] > 0 && iv_location[0] > seekbar_location[0]) {
            seekbar.setProgress(
                ((iv_location[0] + iv_width / 2 - seekbar_location[0]).toFloat() / seekbar_width * seekbar.getMax() + 1).toInt()
            )
        } else {
            seekbar.setProgress(0)
        }
        // Returning true lets the pending draw go ahead.
        return true
    }

    /**
     * There is no ClickGuard check, so each tap dismisses the dialog and forwards to the listener.
     */
    private fun onGroupClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: ViewGroup,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The close path of the reading dialog: fast repeat taps are dropped, otherwise it dismisses
     * and then calls the listener.
     */
    private fun onSimpleCloseClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: View,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * OK path for the trial-gold animation; the listener receives the LottieAnimationView itself.
     */
    private fun onAnimClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: LottieAnimationView,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Close-icon path for the trial-gold dialog, with the same dismiss-then-callback order.
     */
    private fun onCloseIconClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: View,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * A single view is both the instrumented view and the view passed to the listener.
     */
    private fun onGetDirectClick(dialog: Dialog, clickListener: View.OnClickListener?, v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun sizeAnimationView(context: Context?, animView: LottieAnimationView) {
        // The height is the screen width minus 30dp, divided by the fixed constant and truncated.
        // For example, 1000 pixels after subtracting the padding gives 1000 / 1.1432927 ≈ 874.7,
        // so the height is 874.
        val height = ((DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(30f)) / 1.1432927f).toInt()
        val animViewLayoutParams = animView.layoutParams
        if (animViewLayoutParams != null) {
            animViewLayoutParams.height = height
        }
        animView.setLayoutParams(animViewLayoutParams)
    }

    /**
     * OK path for the sign-guide animation: a fast repeat tap is dropped, otherwise it dismisses
     * and then passes the animation view to the listener.
     */
    private fun onAnimOkClick(
        dialog: Dialog,
        clickListener: View.OnClickListener?,
        v: LottieAnimationView,
        view: View
    ) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }
    /**
     * Public, and it takes a non-null listener, so the close callback runs on every tap that is
     * not a fast repeat.
     */
    fun onCloseWithCallback(dialog: Dialog, clickListener: View.OnClickListener, v: View, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        clickListener.onClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }
    /**
     * Public OK helper for the newbie sign dialog; it skips the listener when none was given.
     */
    fun onFixedOkClick(dialog: Dialog, clickListener: View.OnClickListener?, v: View, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

}
