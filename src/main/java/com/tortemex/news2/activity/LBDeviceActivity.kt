/*
 * Lists the cast receivers found by a browse and casts the page's video to whichever one the user
 * taps. onCreate registers browseListener and initializes PlayerManager. The listener hands each
 * callback to handler, either as a posted block or as a numbered message. handleMessage then
 * refreshes devices and switches between the searching state, the list and the no-device state.
 * restartSearch empties the list, calls browse and schedules message 113 five seconds later.
 * Tapping a row calls play with videoUrl and opens a control page.
 */
package com.tortemex.news2.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.tortemex.news2.Config
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.ActivityDeepLinkLayoutBinding
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import com.jaltavia.app.BaseFragmentActivity

import unnamed.BrowseListener
import unnamed.ImageLoader2
import unnamed.IntentRouter
import unnamed.Logger
import unnamed.PlayerManager
import unnamed.ScreenUtil
import unnamed.ToastManager

@NBSInstrumented
class LBDeviceActivity : BaseFragmentActivity() {

    /**
     * Assigned in onCreate before startBrowse. Listener callbacks and handler messages reach the
     * views through it, and so does onDestroy.
     */
    lateinit var binding: ActivityDeepLinkLayoutBinding

    private val TAG: String = "LBDeviceActivity"
    /**
     * initAdapter hands this same list object to the adapter as dataList. Every later refresh
     * first assigns devices a new list, so updateData copies from a list other than the one it
     * clears.
     */
    var devices = mutableListOf<LelinkServiceInfo>()

    /**
     * Set from intent extras in readPageStatistic. It is forwarded to the control page.
     */
    private var videoInfo: VideoInfo? = null
    /**
     * Passed to PlayerManager.play when a receiver is tapped.
     */
    var videoUrl: String? = ""
    /**
     * Used as the id on the cast success and failure statistics.
     */
    var videoStaticId: String? = ""

    /**
     * True between the spinner animation's start and end callbacks. While it is set,
     * showSearchingView returns at once, so a running spinner is not restarted.
     */
    var animating = false

    /**
     * Null until initAdapter runs. onCreate calls startBrowse first, so early callbacks reach it
     * only through the safe-call operator.
     */
    var adapter: DeviceAdapter? = null

    /**
     * Shows one row per receiver name and forwards a row tap to onItemClickListener.
     */
    @NBSInstrumented
    inner class DeviceAdapter(
        val context: Context,
        var dataList: MutableList<LelinkServiceInfo>,
        var onItemClickListener: OnDeviceClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private fun onItemClick(adapter: DeviceAdapter,position:Int){
            Logger.d(TAG, "url:" + adapter.dataList[position].name)
            adapter.onItemClickListener.onDeviceClick(adapter.dataList[position])
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_deep_link_layout, parent, false)
            return DeviceHolder(view)
        }

        /**
         * Clears dataList before copying data in. If data were dataList itself, the list would end
         * up empty, so callers pass a freshly assigned devices.
         */
        fun updateData(data: List<LelinkServiceInfo>) {
            dataList.clear()
            dataList.addAll(data)
            notifyDataSetChanged()
        }

        /**
         * The click listener captures position when the row is bound. updateData's
         * notifyDataSetChanged rebinds every row, so the captured index stays in step with
         * dataList after each full refresh.
         */
        override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
            NBSActionInstrumentation.setRowTagForList(holder1, position)
            val holder = holder1 as DeviceHolder
            holder.nameView.text = dataList[position].name
            holder.rootLayout.setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it as View?)
                onItemClick(this,position)
                NBSActionInstrumentation.onClickEventExit()
            }
        }
    }

    inner class DeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.device_name)
        val rootLayout: LinearLayout = itemView.findViewById(R.id.lb_device_layout_root)
    }


    interface OnDeviceClickListener {
        fun onDeviceClick(info: LelinkServiceInfo)
    }


    // Moves the cast SDK callbacks onto the main thread and updates the page.
    @NBSInstrumented
    @SuppressLint("HandlerLeak")
    inner class ActivityHandler : Handler() {
        @Transient
        var nbsHandler: NBSRunnableInspect = NBSRunnableInspect()

        /**
         * Message 110 carries a Boolean and restarts the search whatever its value. 112 carries
         * the full receiver list. 111, 113 and 116 all end the searching state in the same way.
         * 114 and 115 record a cast outcome and show a prompt.
         */
        override fun handleMessage(msg: Message) {
            NBSRunnableInstrumentation.preRunMethod(this)
            super.handleMessage(msg)
            when (msg.what) {
                110 -> {
                    // Only a Boolean true makes this true; null or any other object reads as
                    // false. The value is only logged.
                    val isSuccess = msg.obj == true
                    Logger.d(TAG, "init success ${isSuccess}")
                    restartSearch()
                }
                111 -> {
                    if (devices.size > 0) {
                        hideSearchingView()
                    } else {
                        showNoDeviceView()
                    }
                }
                112 -> {
                    // Adopts the list from onServiceListUpdated as devices. updateData then copies
                    // it into the adapter's own list.
                    devices = msg.obj as MutableList<LelinkServiceInfo>
                    adapter?.updateData(devices)
                }
                114 -> {
                    val info = msg.obj as LelinkServiceInfo?
                    ActionStatistic.newActionStatistic().addId(videoStaticId)
                        .addType(StatisticUtil.StatisticRecordAction.castscreen_true.toString()).start()

                    // Each outcome is reported twice: once through ActionStatistic and once as an
                    // ActionBean sent to BackendStatistic.
                    val bean = ActionBean()
                    bean.type = StatisticUtil.StatisticRecordAction.castscreen_true.toString()
                    bean.id = videoStaticId
                    BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, bean)

                    ToastManager.getInstanceWithContext(this@LBDeviceActivity)
                        .showAccountBindPrompt("投屏成功")
                }
                // Arrives 5000 ms after restartSearch. If no receiver has arrived by then, the
                // no-device state is shown.
                113 -> {
                    if (devices.size > 0) {
                        hideSearchingView()
                    } else {
                        showNoDeviceView()
                    }
                }
                115 -> {
                    ActionStatistic.newActionStatistic().addId(videoStaticId)
                        .addType(StatisticUtil.StatisticRecordAction.castscreen_false.toString()).start()

                    val bean = ActionBean()
                    bean.type = StatisticUtil.StatisticRecordAction.castscreen_false.toString()
                    bean.id = videoStaticId
                    BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, bean)

                    ToastManager.getInstanceWithContext(this@LBDeviceActivity)
                        .showAccountBindPrompt("投屏失败")
                    // After a failed cast the page closes rather than staying on the list.
                    finish()
                }
                116 -> {
                    if (devices.size > 0) {
                        hideSearchingView()
                    } else {
                        showNoDeviceView()
                    }
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread. That is why posts and messages sent here run on the UI thread.
     */
    var handler = ActivityHandler()

    private var browseListener = object : BrowseListener {
        override fun onServiceFound(info: LelinkServiceInfo?) {
            // A receiver found mid-search joins the list on the main thread; nothing is cast yet.
            info?.let {
                handler.post {
                    if (!devices.contains(it)) {
                        // Builds a new list instead of adding in place. This keeps devices apart
                        // from the adapter's dataList, which updateData clears.
                        devices = (devices + it).toMutableList()
                        adapter?.updateData(devices)
                    }
                }
            }
        }

        override fun onServiceListUpdated(list: List<LelinkServiceInfo>?) {
            list?.let {
                val msg = handler.obtainMessage()
                msg.what = 112
                msg.obj = it
                handler.sendMessage(msg)
            }
        }

        override fun onBrowseStarted() {
            // Shows the searching state on the main thread when a browse begins.
            handler.post { showSearchingView() }
        }


        override fun onBrowseFinished() {
            // Removing any queued 111 before sending keeps at most one pending, so repeated finish
            // callbacks update the view once.
            handler.removeMessages(111)
            handler.sendEmptyMessage(111)
        }

        // handleMessage answers 110 with restartSearch. Apart from the refresh button, this is the
        // shown route to PlayerManager.browse.
        override fun onSearchingChanged(success: Boolean) {
            val msg = handler.obtainMessage()
            msg.what = 110
            msg.obj = success
            handler.sendMessage(msg)
        }

        override fun stopBrowse() {
            // Same de-duplication as onBrowseFinished, for message 116.
            handler.removeMessages(116)
            handler.sendEmptyMessage(116)
        }
    }

    /**
     * Reads the video object, URL and statistic id passed in the launching intent's extras.
     */
    override fun readPageStatistic() {
        super.readPageStatistic()
        videoInfo = getExtra("dp_video_info") as VideoInfo?
        videoUrl = getExtra("dp_video_url") as String?
        videoStaticId = getExtra("dp_video_staticid") as String?
    }

    /**
     * The anonymous listener starts playback on the tapped receiver and then moves to the control
     * page, in that order.
     */
    fun initAdapter() {
        adapter = DeviceAdapter(this, devices, object :
            OnDeviceClickListener {
            override fun onDeviceClick(info: LelinkServiceInfo) {
                Logger.d(TAG, "url:$videoUrl")
                PlayerManager.instance.play(videoUrl, info)
                openControlPage(info)
            }
        })
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    /**
     * The listener is set before init so that callbacks raised during initialization already reach
     * it.
     */
    fun startBrowse() {
        PlayerManager.instance.setBrowseListener(browseListener)
        PlayerManager.instance.init()
    }

    /**
     * Routes through IntentRouter by the extension type. The bundle passes the chosen receiver as
     * a Parcelable and the video info as a Serializable.
     */
    private fun openControlPage(info: LelinkServiceInfo) {
        val extension = Extension()
        extension.type = "tv_deep_link_control"
        val bundle = Bundle()
        bundle.putParcelable("dp_device_info", info);
        bundle.putSerializable("dp_video_info", videoInfo);
        IntentRouter.startActivity(
            this,
            extension,
            1,
            null,
            bundle
        )
    }

    /**
     * Stops the spinner and hides the whole loading block, leaving only the device list in view.
     */
    private fun hideSearchingView() {
        binding.loadingProgress.clearAnimation()
        binding.llLoadingNormalWrapper.visibility = View.GONE
    }

    /**
     * Closes the page with a slide-out transition instead of the default.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    /**
     * binding must be set before startBrowse, because listener callbacks can touch views.
     * initAdapter comes after startBrowse, so early list updates find adapter null and skip it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDeepLinkLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        startBrowse()
        initAdapter()
        showSearchingView()
        binding.recyclerView.isNestedScrollingEnabled = false
        loadCover()
        binding.topRefresh.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            restartSearch()
            NBSActionInstrumentation.onClickEventExit()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * removeCallbacksAndMessages(null) drops pending posts and messages, including the 113
     * timeout, so none runs after teardown. The listener is detached before PlayerManager is
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.loadingProgress.clearAnimation()
        binding.imgGuide.background = null
        handler.removeCallbacksAndMessages(null)
        PlayerManager.instance.stopBrowse()
        PlayerManager.instance.setBrowseListener(null)
        PlayerManager.instance.release()
    }

    /**
     * When the page is finishing, the spinner is stopped here rather than waiting for onDestroy.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            binding.loadingProgress.clearAnimation()
        }
    }

    /**
     * Scales the image to full screen width while keeping its aspect ratio. For example, an
     * 800×600 bitmap on a 1080-pixel-wide screen gets a height of 1080 × 0.75 = 810. The cast
     * requires imgGuide's parent to be a LinearLayout, and bitmaps with a zero size are ignored.
     */
    fun applyCoverImage(bitmap: Bitmap?, imageView: ImageView?) {
        if (bitmap != null && imageView != null) {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                val newHeight = (ScreenUtil.getScreenWidth(this)
                        * (bitmapHeight.toFloat() / bitmapWidth)).toInt()
                val layoutParams =
                    imageView.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = newHeight
                imageView.layoutParams = layoutParams
                imageView.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * The guide image shows only when Config.CAST_GUIDE_IMAGE_URL is non-empty; otherwise the view
     * is hidden. On success the loaded bitmap is sized by applyCoverImage.
     */
    fun loadCover() {
        if (!TextUtils.isEmpty(Config.CAST_GUIDE_IMAGE_URL)) {
            binding.imgGuide.visibility = View.VISIBLE
            ImageLoader2.loadBitmap(this, Config.CAST_GUIDE_IMAGE_URL,
                R.drawable.channel_list_new_default_normal,
                R.drawable.channel_list_new_default_normal,
                Int.MIN_VALUE, Int.MIN_VALUE
            ) { bitmap -> applyCoverImage(bitmap, binding.imgGuide) }
        } else {
            binding.imgGuide.visibility = View.GONE
        }
    }


    /**
     * Resets the text and makes the spinner visible, then starts a fresh rotation unless one is
     * already animating.
     */
    fun showSearchingView() {
        if (animating) {
            return
        }
        binding.llLoadingNormalWrapper.visibility = View.VISIBLE
        binding.tvScanDevice.text = "正在搜索设备"
        binding.loadingProgress.visibility = View.VISIBLE
        binding.loadingProgress.clearAnimation()
        val rotateAnimation =
            AnimationUtils.loadAnimation(this, R.anim.rotate_loading)
        // The duration and linear interpolator set here replace whatever the animation resource
        // defines.
        rotateAnimation.duration = 800
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animation) {
                animating = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.loadingProgress.startAnimation(rotateAnimation)
    }

    /**
     * Empties both the adapter's list and devices before browsing again. Removing any queued 113
     * first means repeated refreshes leave only the latest five-second timeout.
     */
    private fun restartSearch() {
        adapter?.dataList?.clear()
        devices = mutableListOf()
        adapter?.notifyDataSetChanged()
        showSearchingView()
        PlayerManager.instance.browse()
        handler.removeMessages(113)
        handler.sendEmptyMessageDelayed(113, 5000)
    }


    /**
     * Keeps the loading block visible but hides the spinner and swaps the text for a prompt to
     * refresh.
     */
    fun showNoDeviceView() {
        binding.loadingProgress.clearAnimation()
        binding.loadingProgress.visibility = View.GONE
        binding.tvScanDevice.text = "没有搜索到设备，请刷新"
        binding.llLoadingNormalWrapper.visibility = View.VISIBLE
    }

    /**
     * This override and the lifecycle overrides below only wrap the superclass calls with
     * instrumentation hooks.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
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
