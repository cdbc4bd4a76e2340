/*
 * Controls a video that is being cast to a LelinkSourceSDK receiver: play and pause, volume,
 * previous and next episode, quality switching, stopping the cast and leaving. The device and the
 * video come from intent extras. The video type then picks one of three modes, and that mode
 * decides which buttons work and what the bottom control opens. In collection mode the activity
 * flattens the chosen anthology into channelList and tracks currentIndex, which onItemClick, the
 * prev/next buttons and auto-advance all update. Player callbacks arrive as numbered messages on
 * PlayerHandler, and the TV mode fetches a separate play URL over HTTP.
 */
package com.tortemex.news2.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.tortemex.news2.Config
import com.tortemex.news2.bean.ResultCodeUtil
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.databinding.LbPlayControlLayoutBinding
import com.tortemex.news2.fragment.LbCollectVideoDialogFragment
import com.tortemex.news2.vip.VipAuthResultBean
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.HttpClient
import unnamed.PlayerListener
import unnamed.PlayerManager
import unnamed.DialogUtils
import unnamed.EmptyUtils
import unnamed.Logger
import unnamed.PromptManager
import unnamed.UrlUtil
import unnamed.VideoTypeUtil
import unnamed.VipAuthCallback
import unnamed.VipAuthRequest
import java.io.IOException

/**
 * 乐播投屏控制器
 */
@NBSInstrumented
class LBPlayerControlActivity : BaseFragmentActivity(), View.OnClickListener, LbCollectVideoDialogFragment.LbCollectVideoCallback {

    companion object {
        /**
         * Used as the log tag when a cast finishes playing.
         */
        val activityClass: Class<LBPlayerControlActivity> = LBPlayerControlActivity::class.java
    }

    /**
     * Target receiver; it is passed to every PlayerManager.play and disconnect call, so it must be
     * set before anything is cast.
     */
    private var deviceInfo: LelinkServiceInfo? = null
    private var videoInfo: VideoInfo? = null
    /**
     * Copied onto every VideoInfo built in onItemClick, so the episode that is switched to keeps
     * the collection id.
     */
    private var crowdId: String? = null //合集crowdId
    /**
     * Position of the playing episode in channelList; the prev/next button states and auto-advance
     * all read it.
     */
    private var currentIndex = 0
    private var collectDialogFragment: LbCollectVideoDialogFragment? = null
    private var callback: PlayUrlCallback? = null
    /**
     * Quality picker from showSuperDialog; set back to null once a higher-quality URL starts
     * playing.
     */
    var dialog: Dialog? = null
    /**
     * Index of the anthology group whose id matched crowdId, or 0 when none matched; passed to the
     * episode dialog.
     */
    private var anthologyIndex = 0
    lateinit var binding: LbPlayControlLayoutBinding
    /**
     * Starts as true because the cast is already running when this screen opens; the player
     * callbacks keep it in sync afterwards.
     */
    private var isPlaying = true
    private var deviceName = ""
    private var videoType = ""
    private val channelList = ArrayList<ChannelItemBean>()
    /**
     * Created with the looper of the thread that builds the activity, so player callbacks are
     * handled there and not on the SDK's thread.
     */
    val handler = PlayerHandler()

    /**
     * Both modes compare the same videoType string, so at most one of them is true at a time.
     */
    private val isCollectionMode: Boolean
        get() = "video_collection_detail_body" == videoType

    private val isTvMode: Boolean
        get() = "video_phoenix_tv_detail" == videoType

    /**
     * Fills deviceInfo, deviceName, videoInfo, videoType and crowdId from the "dp_device_info" and
     * "dp_video_info" extras; the view setup and the play URL request both read these fields.
     */
    override fun readPageStatistic() {
        super.readPageStatistic()
        deviceInfo = intent.getParcelableExtra("dp_device_info")
        deviceInfo?.let {
            deviceName = it.name
        }
        videoInfo = intent.getSerializableExtra("dp_video_info") as VideoInfo?
        videoInfo?.let {
            videoType = it.videoType
            crowdId = it.crowdId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = LbPlayControlLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The views are set up before the listener is registered, so a callback that arrives early
        // finds the bindings ready.
        initViews()
        startPlay()
        // TV mode at once asks for a separate play URL and casts it when the request succeeds,
        // which switches the label to 1080p.
        if (isTvMode) {
            requestPlayUrl()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener and any pending messages stops player events from reaching the
        // views of a destroyed activity.
        PlayerManager.setPlayerListener(null)
        handler.removeCallbacksAndMessages(null)
    }

    private fun initViews() {
        binding.back.setOnClickListener(this)
        binding.rightClose.setOnClickListener(this)
        binding.changeDevice.setOnClickListener(this)
        binding.player.setOnClickListener(this)
        binding.addVolume.setOnClickListener(this)
        binding.subVolume.setOnClickListener(this)
        binding.bottomContainer.setOnClickListener(this)
        binding.deviceName.text = "设备名称：$deviceName"
        binding.playItemTitle.text = videoInfo?.title
        // Collection mode gets working prev/next buttons and an episode picker, TV mode gets a
        // quality picker with prev/next turned off, and every other type hides the bottom control.
        when {
            isTvMode -> {
                binding.bottomContainer.visibility = View.VISIBLE
                binding.bottomContainer.text = getString(R.string._720p)
                binding.pre.setImageResource(R.drawable.icon_lb_pre_disclick)
                binding.next.setImageResource(R.drawable.icon_lb_next_disclick)
                binding.pre.isClickable = false
                binding.next.isClickable = false
            }

            isCollectionMode -> {
                binding.bottomContainer.visibility = View.VISIBLE
                binding.bottomContainer.text = getString(R.string.video_collection_anthology)
                binding.pre.setOnClickListener(this)
                binding.next.setOnClickListener(this)
                // With no anthologies, channelList stays empty and the prev/next icons keep their
                // layout state.
                if (videoInfo == null || !EmptyUtils.isNotEmpty(videoInfo?.videoAnthologies)) {
                    return
                }
                // Looks for the anthology whose id equals crowdId; the first match wins.
                for (i in 0 until videoInfo?.videoAnthologies?.size!!) {
                    if (videoInfo?.crowdId != null && videoInfo?.crowdId == videoInfo?.videoAnthologies?.get(i)!!.id) {
                        anthologyIndex = i
                        break
                    }
                }
                val videoAnthology = videoInfo?.videoAnthologies!![anthologyIndex]
                val list = videoAnthology?.gylist
                if (EmptyUtils.isNotEmpty(list)) {
                    // Copies every episode into channelList. If several episodes share the video's
                    // id, currentIndex ends on the last of them.
                    for (index in list!!.indices) {
                        if (TextUtils.equals(videoInfo?.id, list[index].id)) {
                            currentIndex = index
                        }
                        channelList.add(list[index])
                    }
                }
                updatePrevButton()
                updateNextButton(channelList)
            }

            else -> {
                binding.bottomContainer.visibility = View.GONE
                binding.pre.setImageResource(R.drawable.icon_lb_pre_disclick)
                binding.next.setImageResource(R.drawable.icon_lb_next_disclick)
                binding.pre.isClickable = false
                binding.next.isClickable = false
            }
        }
    }

    /**
     * Turns next off only on the last episode. For example, with 5 items and currentIndex 4, 4 + 1
     * == 5 turns it off. An empty list leaves it on because 0 + 1 != 0, but playNextEpisode then
     * does nothing.
     */
    private fun updateNextButton(channelList: List<ChannelItemBean>?) {
        if (channelList != null && currentIndex + 1 == channelList.size) {
            binding.next.isClickable = false
            binding.next.setImageResource(R.drawable.icon_lb_next_disclick)
        } else {
            binding.next.isClickable = true
            binding.next.setOnClickListener(this@LBPlayerControlActivity)
            binding.next.setImageResource(R.drawable.lb_next_selector)
        }
    }

    private fun updatePrevButton() {
        if (currentIndex == 0) {
            binding.pre.setImageResource(R.drawable.icon_lb_pre_disclick)
            binding.pre.isClickable = false
        } else {
            binding.pre.setImageResource(R.drawable.lb_pre_selector)
            binding.pre.isClickable = true
            binding.pre.setOnClickListener(this@LBPlayerControlActivity)
        }
    }

    /**
     * Each player event is turned into a message, 120 start, 121 pause, 122 complete or 123 error,
     * which PlayerHandler decodes.
     */
    private fun startPlay() {
        PlayerManager.setPlayerListener(object : PlayerListener {
            override fun onStart() {
                //开始播放
                handler.sendEmptyMessage(120)
            }

            override fun onStop() {
            }

            override fun onPause() {
                //暂停
                handler.sendEmptyMessage(121)
            }

            override fun onComplete() {
                //播放完成
                Logger.log(activityClass, "control play complete")
                handler.sendEmptyMessage(122)
            }

            override fun onError() {
                handler.sendEmptyMessage(123)
            }
        })
    }

    fun increaseVolume() { //增加音量
        // Any exception from the SDK is printed and dropped, so a failed volume change has no
        // effect on the screen.
        try {
            LelinkSourceSDK.getInstance().addVolume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun decreaseVolume() { //减小音量
        try {
            LelinkSourceSDK.getInstance().subVolume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The icon shows the next action: the pause icon while playing, the player icon while paused.
     */
    private fun togglePlayPause() {
        if (isPlaying) {
            LelinkSourceSDK.getInstance().pause()
            isPlaying = false
            binding.player.setImageResource(R.drawable.icon_lb_player)
        } else {
            LelinkSourceSDK.getInstance().resume()
            isPlaying = true
            binding.player.setImageResource(R.drawable.icon_lb_pause)
        }
    }

    /**
     * Moves back one episode; an episode with an empty mp4 link is not played.
     */
    private fun playPrevEpisode() {
        if (currentIndex > 0) {
            currentIndex -= 1
            val info = channelList[currentIndex]
            if (TextUtils.isEmpty(info.link.mp4)) {
                return
            }
            onItemClick(info, currentIndex)
        }
    }

    private fun playNextEpisode() {
        // Only moves forward while a later item exists. With 5 items, index 3 goes to 4, and index
        // 4 stops here.
        if (currentIndex <= channelList.size - 2) {
            currentIndex += 1
            val info = channelList[currentIndex]
            if (TextUtils.isEmpty(info.link.mp4)) {
                return
            }
            onItemClick(info, currentIndex)
        }
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            R.id.lb_back -> finish()
            // Close stops playback and disconnects the receiver before leaving, while back and
            // change device only finish the activity and leave the cast running.
            R.id.lb_right_close -> stopCastAndExit()
            R.id.lb_change_device -> exitActivity()
            R.id.lb_player -> togglePlayPause()
            R.id.lb_pre -> playPrevEpisode()
            R.id.lb_next -> playNextEpisode()
            R.id.lb_add_volume -> increaseVolume()
            R.id.lb_sub_volume -> decreaseVolume()
            R.id.lb_bottom_container -> showCollectDialog()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun stopCastAndExit() {
        PlayerManager.stopPlay()
        PlayerManager.disconnect(deviceInfo)
        finish()
    }

    private fun exitActivity() {
        finish()
    }

    /**
     * Also serves as the episode dialog's callback. An item with no URL closes the whole screen,
     * and in either case the episode dialog is dismissed.
     */
    override fun onItemClick(item: ChannelItemBean?, index: Int) {
        if (item == null) {
            return
        }
        // Returns when the item cannot be converted to a VideoInfo.
        val videoInfo = VideoTypeUtil.toVideoInfo(item) ?: return
        videoInfo.crowdId = crowdId
        if (!TextUtils.isEmpty(videoInfo.url)) {
            binding.playItemTitle.text = videoInfo.title
            // The index is stored before the button states are refreshed, because both updates
            // read currentIndex.
            this.currentIndex = index
            videoInfo.url?.let { PlayerManager.play(it, deviceInfo) }
            this.videoInfo = videoInfo
            updatePrevButton()
            updateNextButton(channelList)
        } else {
            finish()
        }
        dismissCollectDialog()
    }

    @SuppressLint("HandlerLeak")
    inner class PlayerHandler : Handler() {

        /**
         * Messages 120 and 121 update the play icon, 123 shows an error prompt, and 122
         * auto-advances except in TV mode, where there is no episode list.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                120 -> postPlayingState()

                121 -> postPausedState()

                122 -> if (!isTvMode) {
                    playNext()
                }

                123 -> PromptManager.getInstanceWithContext(this@LBPlayerControlActivity).showAccountBindPrompt("播放错误")
            }
        }
    }

    /**
     * Auto-advance when a cast finishes: it plays the next episode, or finishes the activity after
     * the last one. With 3 items, index 1 plays item 2, and index 2 closes the screen.
     */
    private fun playNext() {
        if (currentIndex <= channelList.size - 2) {
            // The index is raised before the lookup; onItemClick then stores the same value again.
            val index: Int = ++currentIndex
            onItemClick(channelList[index], index)
        } else {
            this@LBPlayerControlActivity.finish()
        }
    }

    /**
     * Keeps isPlaying in step with the device so that the next toggle calls resume and not pause.
     */
    fun postPausedState() {
        runOnUiThread {
            isPlaying = false
            binding.player.setImageResource(R.drawable.icon_lb_player)
        }
    }

    fun postPlayingState() {
        runOnUiThread {
            isPlaying = true
            binding.player.setImageResource(R.drawable.icon_lb_pause)
        }
    }

    /**
     * Handles the VIP auth request started from the quality dialog. On success it casts the
     * returned URL, closes the dialog and marks the quality as 1080p.
     */
    private inner class PlayUrlCallback(context: Context?) : VipAuthCallback(context) {

        override fun onRequestFailed() {
            runOnUiThread {
                PromptManager.getInstanceWithContext(this@LBPlayerControlActivity).showAccountBindPrompt("获取地址失败，请重试")
            }
        }

        override fun onRequestSuccess(bean: VipAuthResultBean) {
            try {
                PlayerManager.play(bean.data?.playUrl, deviceInfo)
                dialog?.dismiss()
                dialog = null
                binding.bottomContainer.text = getString(R.string._1080p)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Bottom sheet for quality choice. The option that matches the current label is drawn in red:
     * the VIP row when the label reads 1080p, otherwise the standard row.
     */
    private fun showSuperDialog() {
        dialog = Dialog(this, R.style.shareDialogTheme)
        val window = dialog?.window as Window
        window.apply {
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setContentView(R.layout.lb_video_bottom_layout)
            val cancel = findViewById<View>(R.id.lb_cancel) as TextView
            val superTxt = findViewById<View>(R.id.lb_super_txt) as TextView
            val vipRoot = findViewById<View>(R.id.lb_super_vip_root) as RelativeLayout
            val vipTxt = findViewById<View>(R.id.lb_vip_video_text) as TextView
            if (TextUtils.equals(getString(R.string._1080p), binding.bottomContainer.text)) {
                vipTxt.setTextColor(resources.getColor(R.color.color_D33939))
            } else {
                superTxt.setTextColor(resources.getColor(R.color.color_D33939))
            }
            cancel.setOnClickListener { dialog?.dismiss() }
            // The standard choice casts videoInfo's own URL again and resets the label to 720p.
            superTxt.setOnClickListener {
                videoInfo?.url?.let { url -> PlayerManager.play(url, deviceInfo) }
                dialog?.dismiss()
                binding.bottomContainer.text = getString(R.string._720p)
            }
            // The VIP choice leaves the dialog open; PlayUrlCallback closes it once the auth URL
            // plays.
            vipRoot.setOnClickListener {
                requestPlayAuth()
            }
        }
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        DialogUtils.showDialogSafely(dialog)
    }

    private fun showCollectDialog() {
        if (isCollectionMode) {
            // With no episodes there is nothing to pick, so no dialog opens.
            if (EmptyUtils.isEmpty(channelList)) {
                return
            }
            collectDialogFragment = LbCollectVideoDialogFragment().newInstance(videoInfo, currentIndex, anthologyIndex)
            collectDialogFragment?.setItems(channelList)
            collectDialogFragment?.apply {
                setCallback(this@LBPlayerControlActivity)
                show(supportFragmentManager, "lbCollectVideoDialogFragment")
            }
        } else if (isTvMode) {
            showSuperDialog()
        }
    }

    private fun dismissCollectDialog() {
        collectDialogFragment?.apply {
            dismissAllowingStateLoss()
            collectDialogFragment = null
        }
    }

    /**
     * Builds the VIP URL from two format arguments. In TV mode playSource is "phtvNews" or
     * "phtvChinese" only when tvId equals one of them exactly, otherwise it is empty, and
     * channelType is "live". Outside TV mode both arguments are empty.
     */
    private fun requestPlayAuth() {
        var playSource = ""
        var channelType = ""
        if (isTvMode) {
            playSource = if (TextUtils.equals(videoInfo?.tvId, "phtvNews")) "phtvNews"
            else if (TextUtils.equals("phtvChinese", videoInfo?.tvId)) "phtvChinese"
            else ""
            channelType = "live"
        }
        val url = String.format(Config.LB_VIP_VIDEO_URL, playSource, channelType)
        val requestUrl = UrlUtil.buildUrl(url)
        // The callback is kept in a field so that the request's handler stays referenced by the
        // activity.
        callback = PlayUrlCallback(this)
        VipAuthRequest().request(requestUrl, callback)
    }

    private fun requestPlayUrl() {
        var playSource = ""
        var channelType = ""
        if (isTvMode) {
            playSource = if (TextUtils.equals(videoInfo?.tvId, "phtvNews")) "phtvNews"
            else if (TextUtils.equals("phtvChinese", videoInfo?.tvId)) "phtvChinese"
            else ""
            channelType = "live"
        }
        val url = String.format(Config.LB_VIP_VIDEO_URL, playSource, channelType)
        // OkHttp calls back on a background thread. The cast is started there directly, and the
        // dialog and label changes are posted to the UI thread.
        HttpClient.getInstance().enqueue(UrlUtil.buildUrl(url), object : Callback {

            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body or JSON that cannot be parsed throws here and is caught
                    // below, so playback stays unchanged.
                    val vipAuthResultBean: VipAuthResultBean = Gson().fromJson(response.body()!!.string(), VipAuthResultBean::class.java)
                    if (ResultCodeUtil.isSuccess(vipAuthResultBean.code)) {
                        PlayerManager.play(vipAuthResultBean.data?.playUrl, deviceInfo)
                        runOnUiThread {
                            dialog?.dismiss()
                            dialog = null
                            binding.bottomContainer.text = getString(R.string._1080p)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * This override and the lifecycle overrides below only wrap the super calls with the
     * instrumentation's begin and end hooks.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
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
