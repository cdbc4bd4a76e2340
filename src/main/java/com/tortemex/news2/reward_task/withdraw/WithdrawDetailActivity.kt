/*
 * Shows the details of one withdrawal record. The companion's start puts the record into the
 * Intent under "WITHDRAW_KEY_DETAIL_DATA", and readPageStatistic reads it back into historyItem.
 * onCreate inflates the binding and then runs initViews and refreshDetailViews. refreshDetailViews
 * maps the record's status code to an icon, a colour and a label, fills the amount and time texts,
 * and shows or hides the time rows for success and failure. The lifecycle, touch and key overrides
 * wrap the super calls in instrumentation begin and end calls.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.tortemex.news2.databinding.RewardWithdrawDetailActivityBinding
import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.ClickGuard
import unnamed.DeviceUtil
import unnamed.EmptyUtils
import unnamed.ScreenUtil

/**
 * 提现明细
 */
@NBSInstrumented
class WithdrawDetailActivity : BaseFragmentActivity() {

    /**
     * Assigned in onCreate before initViews and refreshDetailViews touch it, because reading a
     * lateinit before assignment throws.
     */
    lateinit var binding: RewardWithdrawDetailActivityBinding

    /**
     * Stays null if no extra was supplied; refreshDetailViews then takes its failure branch.
     */
    private var historyItem: WithdrawHistoryItem? = null

    companion object DetailLauncher {

        /**
         * 启动提现明细页面
         *
         * @param bean 提现记录条目
         */
        fun start(context: Context?, bean: WithdrawHistoryItem) {
            // A null context makes the call a no-op instead of launching.
            context?: return
            val intent = Intent(context, WithdrawDetailActivity::class.java)
            // This key must match the one read back in readPageStatistic.
            intent.putExtra("WITHDRAW_KEY_DETAIL_DATA", bean)
            context.startActivity(intent)
        }

    }

    override fun readPageStatistic() {
        super.readPageStatistic()
        // The nullable cast lets a missing extra leave historyItem null instead of throwing.
        historyItem = getExtra("WITHDRAW_KEY_DETAIL_DATA") as WithdrawHistoryItem?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)

        binding = RewardWithdrawDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both calls come after setContentView because they read views through binding.
        initViews()
        refreshDetailViews()

        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun finishSafely() {
        // When ClickGuard.isFastClick(800) reports a fast click, the tap is dropped so quick
        // repeated back taps are debounced.
        if (ClickGuard.isFastClick(800)) {
            return
        }
        finish()
    }

    /** 初始化 View */
    private fun initViews() {
        applyStatusBarPadding()

        binding.topBackIv?.setOnClickListener {
            finishSafely()
        }
    }

    /** 根据状态码刷新显示 */
    private fun refreshDetailViews() {
        // A null record gives a null status, which matches neither 3 nor 2.
        val status = historyItem?.status
        val isSuccess: Boolean
        val isFail: Boolean

        val resultText: String
        val icon: Int
        val color: Int
        // Status 3 sets isSuccess. Status 2 is in progress and sets neither flag. Any other value,
        // for example 1, 0 or null, is treated as failure and sets isFail.
        when (status) {
            3 -> {// 成功的处理
                icon = R.drawable.reward_withdraw_success
                color = R.color.color_0CC160
                resultText = "提现成功"
                isSuccess = true
                isFail = false
            }
            2 -> {// 进行中的处理
                icon = R.drawable.reward_withdraw_going
                color = R.color.color_FFA83D
                resultText = "进行中"
                isSuccess = false
                isFail = false
            }
            else -> {// 失败的处理
                icon = R.drawable.reward_withdraw_fail
                color = R.color.color_F54343
                resultText = "提现失败"
                isSuccess = false
                isFail = true
            }
        }

        binding.withdrawIv?.setImageResource(icon)
        binding.resultTv?.text = resultText
        // The amount appears twice: in the description and in the cash label, which is tinted with
        // the status colour.
        binding.cashDescTv?.text = "微信提现${historyItem?.amount}元"
        binding.goldNumTv?.text = "-${historyItem?.reward}金币"
        binding.cashTv?.let {
            it.text = "￥${historyItem?.amount}"
            // color holds a resource id, so it is resolved to an ARGB value through
            // ContextCompat.getColor.
            it.setTextColor(ContextCompat.getColor(this, color))
        }
        binding.createTimeTv?.text = historyItem?.created_at

        // 处理成功时间
        val showSuccessTimeItem = isSuccess && EmptyUtils.isNotEmpty(historyItem?.trade_time)
        binding.tradeTip?.visibility = if (showSuccessTimeItem) View.VISIBLE else View.GONE
        binding.tradeTimeTv?.visibility = if (showSuccessTimeItem) View.VISIBLE else View.GONE
        binding.tradeTimeTv?.text = historyItem?.trade_time

        // 仅成功时显示
        binding.inTip?.visibility = if (isSuccess) View.VISIBLE else View.GONE
        binding.inTimeTv?.visibility = if (isSuccess) View.VISIBLE else View.GONE

        // 失败时显示 change_time
        val showFailTimeItem = isFail && EmptyUtils.isNotEmpty(historyItem?.change_time)
        binding.returnTip?.visibility = if (showFailTimeItem) View.VISIBLE else View.GONE
        binding.returnTimeTv?.visibility = if (showFailTimeItem) View.VISIBLE else View.GONE
        binding.returnTimeTv?.text = historyItem?.change_time
    }

    /** 适配顶部安全区域, 添加空白占位 */
    private fun applyStatusBarPadding() {
        // If no padding is needed, the placeholder keeps its layout height.
        if (!DeviceUtil.needsStatusBarPadding(this)) return
        binding.topStatusBarPlaceholder?.let {
            val lp = it.layoutParams
            // Reassigning layoutParams makes the new status-bar height take effect on the next
            // layout.
            lp.height = ScreenUtil.getStatusBarHeight(this)
            it.layoutParams = lp
        }
    }

    /**
     * This override and the lifecycle overrides below only report to instrumentation and then
     * defer to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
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

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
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

}
