/*
 * Shows a screen of ten red packets in a two-column grid and refreshes it from the server each
 * time the screen resumes. The server result is stored in rewardData and passed through
 * prepareRewardList, which fixes the opening index and each item's type. updateViews then renders
 * it, starts the countdown and scrolls to the opening packet. Opening a packet, by tap or by the
 * adapter's auto-open, loads a reward video ad. The reward confirmed after the ad is kept in
 * pendingMotivation2 and shown on the next onResume, which also reloads the list.
 */
package com.tortemex.news2.reward_task.ten

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.tortemex.news2.Config
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.databinding.RewardTenRedPacketsActivityBinding
import com.tortemex.news2.reward_task.RewardTaskDAO
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.TenRedPacketItem
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.bean.TenRedPacketsData
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.ClickGuard
import unnamed.DeviceUtil
import unnamed.TenRedPacketActionListener
import unnamed.Logger
import unnamed.MotivationCallback
import unnamed.RedPacketsListener
import unnamed.RedPacketsTaskManager
import unnamed.RewardAdCallback2
import unnamed.RewardPromptHelper
import unnamed.RewardVideoRenderManager
import unnamed.ScreenUtil
import unnamed.StatisticsHelper

@NBSInstrumented
class TenRedPacketsActivity : BaseFragmentActivity() {

    /**
     * Assigned in onCreate before any other method reads it, so later code can use it without null
     * checks.
     */
    private lateinit var binding: RewardTenRedPacketsActivityBinding
    /**
     * Null until the first successful list request; updateViews does nothing while it is null.
     */
    private var rewardData: TenRedPacketsData? = null
    private var adapter: TenRedPacketsAdapter? = null

    /**
     * 打开到第几个
     */
    private var completedIndex = 0

    /**
     * Points at an item inside rewardData's list, or at the item passed to selectItem after a
     * click.
     */
    private var openingItem: TenRedPacketItem? = null

    /**
     * Runs on the main looper, so its ticks can touch views directly; onDestroy clears its queue.
     */
    private var countdownHandler = CountdownHandler()
    private val motivationHelper = RewardVideoRenderManager()

    /**
     * Seconds per countdown; replaced by the server's interval, or 5 when that is null.
     */
    private var interval = 5
    private var countdown = interval
    /**
     * Holds completedIndex once a countdown has finished, so the next data refresh does not count
     * down the same packet again.
     */
    private var lastCountdownIndex = -1 //上一次倒计时的索引位置

    /**
     * 激励返回未展示，到 onResume 去展示
     */
    private var pendingMotivation2: MotivationBean? = null

    companion object {
        private const val MSG_START_COUNTDOWN = 100
        private const val MSG_CANCEL_COUNTDOWN = 200

        /**
         * A null context is ignored and nothing starts.
         */
        fun start(context: Context?) {
            context?.let {
                context.startActivity(Intent(context, TenRedPacketsActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_ten_red_packets_activity)
        binding = RewardTenRedPacketsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatisticsHelper.reportPageStatistic(PageStatisticBean().apply {
            id = "10redpack"
            ref = "sy"
        })
        initViews()
        updateViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("TenRedPacketsActivity", "onDestroy")
        motivationHelper.release()
        countdownHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        Logger.info("TenRedPacketsActivity", "onResume")
        // The reward prompt is shown at most once, because the field is cleared right after.
        pendingMotivation2?.let {
            RewardPromptHelper.showGoldReward(it.data?.reward)
            pendingMotivation2 = null
        }
        // Reloads on every resume, so the grid reflects any reward claimed while the ad was on
        // screen.
        requestRewardList()
    }

    /**
     * Both steps are posted so that layout has run and findViewByPosition can return a view; if
     * the item is not laid out, no scroll happens.
     */
    private fun scrollToOpeningItem() {
        binding.taskTenNestedScrollView?.post {
            val openingPosition = getOpeningPosition()
            val itemView = binding.taskTenRv?.layoutManager?.findViewByPosition(openingPosition)
            itemView?.post {
                smoothScrollToItem(openingPosition, itemView)
            }
        }
    }

    /**
     * Picks a row anchor instead of the exact item: completedIndex 6 or 7 scrolls to position 2, 8
     * or more to the last item, for example 9 in a list of 10, and anything lower to position 0.
     */
    private fun getOpeningPosition(): Int = rewardData?.rewardList?.let { list ->
        when (completedIndex) {
            in 6..7 -> 2
            in 8..Int.MAX_VALUE -> list.size - 1
            else -> 0
        }
    } ?: 0

    private fun smoothScrollToItem(position: Int, itemView: View) {
        binding.taskTenNestedScrollView?.smoothScrollTo(0, computeScrollOffset(position, itemView))
    }

    /**
     * Returns the item's y inside the list for the last item and for positions other than 2; for
     * position 2 it halves it, so y = 800 gives 400.
     */
    private fun computeScrollOffset(position: Int, itemView: View): Int {
        var offset = itemView.y.toInt()
        rewardData?.rewardList?.size?.let {
            when {
                position == it - 1 -> return offset
                position == 2 -> offset -= offset / 2
            }
        }
        return offset
    }

    private fun updateViews() {
        if (rewardData == null) {
            return
        }
        // Renders completed over total, such as "3/10"; a null value shows as the text "null".
        binding.taskTenRedPacketsTimesTv?.text = "${rewardData?.completedTimes}/${rewardData?.totalTimes}"
        binding.taskTenRedPacketsCashTv?.text = rewardData?.todayShowReward
        rewardData?.let {
            it.rewardList?.let { rewardList ->
                adapter?.updateData(it)
                // Every item is refreshed, because opening and claimed states can move between
                // positions.
                adapter?.notifyItemRangeChanged(0, rewardList.size)
                binding.taskTenBottomLogoIv?.visibility = View.VISIBLE
            }
        }

        startCountdownIfNeeded()
        scrollToOpeningItem()
    }

    private fun prepareRewardList() {
        rewardData?.let { data ->
            data.rewardList?.let { list ->
                interval = rewardData?.interval ?: 5
                countdown = interval
                //第几个打开
                completedIndex = data.completedTimes ?: 0
                // Keeps completedIndex within the list, so completedTimes 12 with 10 items opens
                // index 9. With an empty list the else branch sets it to -1, and no item becomes
                // the opening one.
                if (completedIndex < 0) {
                    completedIndex = 0
                } else if (completedIndex >= list.size) {
                    completedIndex = list.size - 1
                }
                list.forEachIndexed { index, item ->
                    item.isBig = item.showReward?.trim()?.toString() == "大额"
                    item.isOpeningItem = index == completedIndex
                    // Only clears the flag; nothing here sets it back to true.
                    if (completedIndex == lastCountdownIndex) {
                        item.needCountdowan = false
                    }
                    // Type codes: 1 claimed (status 2, which wins even at the opening index), 4 or
                    // 5 for the opening item (normal or big), 2 or 3 for unclaimed normal or big
                    // items.
                    val type = when {
                        //已领取
                        item.status == 2 -> 1
                        //打开
                        index == completedIndex -> {
                            if (item.isBig)
                                5
                            else {
                                4
                            }
                        }
                        //未领取
                        !item.isBig -> 2
                        else -> 3

                    }
                    item.itemType = type

                    if (index == completedIndex) {
                        openingItem = item
                    }
                }
            }
        }
    }

    private fun startCountdownIfNeeded() {
        countdown = interval
        // The countdown runs only when the opening item still wants one. Old messages are removed
        // first so that only one tick chain runs, and the first tick comes after one second.
        if (openingItem?.isOpeningItem == true && openingItem?.needCountdowan == true) {
            countdownHandler.removeCallbacksAndMessages(null)
            countdownHandler.sendEmptyMessageDelayed(MSG_START_COUNTDOWN, 1000)
        }
    }

    private fun requestRewardList() {
        RedPacketsTaskManager.requestTenRedPacketsList(object : RedPacketsListener {
            override fun onRequestRedPacketsListSuccess(bean: TenRedPacketsBean) {
                Logger.debug("TenRedPacketsActivity", "onRequestRedPacketsListSuccess")
                // The data, its preparation and the view update all run on the UI thread.
                runOnUiThread {
                    rewardData = bean.data
                    prepareRewardList()
                    updateViews()
                }
            }

            override fun onRequestRedPacketsListFail() {
                Logger.error("TenRedPacketsActivity", "onRequestRedPacketsListFail")
                runOnUiThread {

                }
            }
        })
    }

    private fun initViews() {
        adjustTopPadding()

        binding.taskTenTopBackIv?.setOnClickListener {
            onBackClick(it)
        }

        setupRecyclerView()
    }

    private fun adjustTopPadding() {
        // Only on tablets is the placeholder resized to the status bar height.
        if (!DeviceUtil.isTablet(this)) {
            return
        }
        binding.taskTenStatusBarPlaceholder?.let { view ->
            val layoutParams = view.layoutParams
            layoutParams.height = ScreenUtil.getStatusBarHeight(this)
            view.layoutParams = layoutParams
        }
    }

    private fun onBackClick(view: View?) {
        exitOnBack()
    }

    private fun setupRecyclerView() {
        binding.taskTenRv?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
            // Turns off item animations, so the full-range change notifications redraw in place
            // without flicker.
            recyclerView.itemAnimator = null
            adapter = TenRedPacketsAdapter(this, object : TenRedPacketActionListener {
                override fun onManualClickItem(item: TenRedPacketItem?, position: Int) {
                    Logger.debug("TenRedPacketsActivity", "onManualClickItem $position")
                    // A manual tap stops any running countdown before opening; the auto-open path
                    // leaves the queue as it is.
                    countdownHandler.removeCallbacksAndMessages(null)
                    selectItem(position, item)
                    StatisticsHelper.reportActionWithId("10redpack_open", "${item?.nodeID ?: 0}")
                }

                override fun onAutoClickItem(item: TenRedPacketItem?, position: Int) {
                    Logger.debug("TenRedPacketsActivity", "onAutoClickItem $position")
                    selectItem(position, item)
                    StatisticsHelper.reportActionWithId("10redpack_autoopen", "${item?.nodeID ?: 0}")
                }
            })
            recyclerView.adapter = adapter
        }
    }

    private inner class CountdownHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_START_COUNTDOWN -> {
                        Logger.info("TenRedPacketsActivity", "MSG_START_COUNTDOWN... $countdown")
                        // Ticks while countdown is at least 0, so interval 5 shows 5, 4, 3, 2, 1,
                        // 0, which is six ticks, before cancelling.
                        if (countdown >= 0) {
                            refreshOpeningHolder()
                            countdown--
                            sendEmptyMessageDelayed(MSG_START_COUNTDOWN, 1000)
                        } else {
                            sendEmptyMessage(MSG_CANCEL_COUNTDOWN)
                        }
                }
                MSG_CANCEL_COUNTDOWN -> {
                    Logger.info("TenRedPacketsActivity", "MSG_CANCEL_COUNTDOWN")
                    // Records the finished index, which stops prepareRewardList from restarting
                    // the countdown for it.
                    countdown = interval
                    lastCountdownIndex = completedIndex
                }
            }
        }
    }

    private fun exitOnBack() {
        // Does not finish when ClickGuard reports a click within 800 ms.
        if (ClickGuard.isFastClick(800)) {
            return
        }
        finish()
    }

    private fun loadRewardVideoAd(item: TenRedPacketItem?) {
        if (item == null) {
            return
        }
        val pid = Config.redpackAdConfig?.motivationInnerPage
        // Without an ad placement id from Config nothing loads and no reward can follow.
        if (pid.isNullOrEmpty()) {
            Logger.error("TenRedPacketsActivity", "loadRewardVideoAd pid=$pid")
            return
        }
        val loadParams = LoadRewardAdParams()
        loadParams.codeId = pid
        loadParams.rewardType = item.rewardType
        loadParams.taskName = item.nodeName
        loadParams.rewardAmount = 0
        loadParams.vertical = 1
        // Unix time in seconds.
        loadParams.time = "${System.currentTimeMillis() / 1000L}"
        loadParams.taskKey = rewardData?.taskKey
        // nodeID as text, or "0" when null; it comes back as params.num and is used as the
        // statistics id.
        loadParams.num = "${item.nodeID ?: 0}"
        motivationHelper.loadRewardAd(this, loadParams, object : RewardAdCallback2() {
            override fun onRewardResult(
                params: LoadRewardAdParams?,
                canReward: Boolean,
                rewardAmount: Float,
                rewardName: String?,
                extraData: Map<String, Any>?
            ) {
                requestRewardMotivation(params, canReward, rewardAmount, rewardName, extraData)
            }
        })
    }

    private fun requestRewardMotivation(
        params: LoadRewardAdParams?,
        canReward: Boolean,
        rewardAmount: Float,
        rewardName: String?,
        extraData: Map<String, Any>?
    ) {
        Logger.info("TenRedPacketsActivity", "doRewardMotivation, params=$params")
        // Read before the async call so the success report uses this ad's node id.
        val eventId = params?.num
        RewardTaskDAO.doRewardMotivation(this, params, canReward, rewardAmount, rewardName, extraData, object : MotivationCallback {
            override fun onSuccess(data: MotivationBean) {
                Logger.debug("TenRedPacketsActivity", "onMotivationSuccess")
                StatisticsHelper.reportActionWithId("10redpack_videosucc", eventId)
                // Kept, not shown yet; onResume shows it once the ad screen has closed.
                pendingMotivation2 = data
            }

            override fun onFail() {
                Logger.error("TenRedPacketsActivity", "onMotivationFail")
            }
        })
    }

    /**
     * [position] 点击打开的索引位置
     */
    private fun selectItem(position: Int, item: TenRedPacketItem?) {
        openingItem = item
        rewardData?.rewardList?.let {
            // Refreshes all items, not just the clicked position.
            adapter?.notifyItemRangeChanged(0, it.size)
        }
        loadRewardVideoAd(openingItem)
    }

    /**
     * 倒计时期间刷新打开的 item
     */
    private fun refreshOpeningHolder() {
        // Uses completedIndex as the adapter position. If the holder is off-screen or is not an
        // opening type, the tick updates nothing, but countdown still decrements.
        when (val holder = binding.taskTenRv?.findViewHolderForAdapterPosition(completedIndex)) {
            is TenRedPacketsAdapter.BigOpeningViewHolder ->
                holder.bindCountdown(openingItem, countdown)
            is TenRedPacketsAdapter.NormalOpeningViewHolder ->
                holder.bindCountdown(openingItem, countdown)
        }
    }
}
