/*
 * Sends reward-system toasts to ToastManager's singleton and picks the icon and wording for each
 * case. The gold-reward methods stay silent for null or non-positive amounts, so no "+0金币" is ever
 * shown. showMotivationResult prefers the finish title block over the plain reward amount.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.MotivationData
import com.ifext.newvideo.R

/**
 * 激励系统统一 Toast 提示入口。
 *
 * 所有实现均委托给 [ToastManager]。
 *
 * 用法：
 * ```kotlin
 * RewardPromptHelper.showGoldReward(coin)           // 金币奖励
 * RewardPromptHelper.showPrompt(resId, text)        // 通用提示
 * RewardPromptHelper.showFailPrompt("操作失败")      // 失败提示
 * RewardPromptHelper.hidePrompt()                   // 隐藏 Toast
 * ```
 */
object RewardPromptHelper {

    /**
     * 显示激励通用提示
     */
    fun showPrompt(iconResId: Int = 0, text: String?, bg: Int = 0) {
        ToastManager.getInstance().showRewardPrompt(iconResId, text, bg)
    }

    /**
     * 显示激励失败提示
     */
    fun showFailPrompt(message: String) {
        showPrompt(R.drawable.reward_prompt_fail, message)
    }

    /**
     * 显示金币/积分奖励 Toast，值 <= 0 时静默
     */
    fun showGoldReward(gold: Int?) {
        if (gold == null || gold <= 0) return
        ToastManager.getInstance().showRewardGoldPrompt(
            R.drawable.reward_prompt_gold,
            "恭喜获得",
            "+${gold}金币"
        )
    }

    /**
     * 显示金币奖励文字，数值 <= 0 时静默
     */
    fun showGoldRewardText(text: String?) {
        if (text == null) return
        // The text is checked as a number but shown as given: "0.50" passes and displays as
        // "+0.50金币", while "0" shows nothing.
        if (NumberUtils.parseDouble(text) <= 0.0) return
        ToastManager.getInstance().showRewardGoldPrompt(
            R.drawable.reward_prompt_gold,
            "恭喜获得",
            "+${text}金币"
        )
    }

    /**
     * 显示带标题的激励金币提示，无标题信息时显示金币奖励
     */
    fun showMotivationResult(data: MotivationData) {
        // A present finish wins even when reward is also set; only without it does the reward
        // amount, filtered by showGoldReward, decide whether anything appears.
        val finish = data.finish
        if (finish != null) {
            ToastManager.getInstance().showRewardTitleGoldPrompt(
                R.drawable.reward_prompt_gold,
                finish.title,
                finish.desc,
                AdvertDialogUtils.buildRewardText(finish.copywritingArr)
            )
        } else {
            showGoldReward(data.reward)
        }
    }

    /**
     * 隐藏激励 Toast
     */
    fun hidePrompt() {
        ToastManager.getInstance().hideRewardPrompt()
    }

    /**
     * 显示文字提示
     */
    fun showTip(text: String?) {
        if (text == null) return
        ToastManager.getInstance().showExitMessage(text)
    }

    /**
     * 加速任务成功提示
     */
    fun showSpeedUpSuccess() {
        showPrompt(R.drawable.reward_prompt_speedup, "加速成功\n预计一分钟内到账微信")
    }
}
