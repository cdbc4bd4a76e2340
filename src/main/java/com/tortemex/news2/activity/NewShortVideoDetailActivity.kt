/*
 * Shows a short-video detail page by hosting one NewSmallVideoFragment in frame_container.
 * readPageStatistic copies the intent extras into fields, and loadDetailFragment passes those
 * fields on as the fragment's arguments, so they must be filled before onCreate calls it. onCreate
 * sets up the view and the back control, loads the fragment and then adjusts the back image's
 * layout. The other overrides wrap the normal lifecycle, touch and key calls in instrumentation
 * hooks without changing their results.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.databinding.ActivityNewShortVideoBinding
import com.tortemex.news2.fragment.NewSmallVideoFragment
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.DeviceUtil
import unnamed.ScreenUtil

/**
 * 短视频详情页
 */
@NBSInstrumented
class NewShortVideoDetailActivity : BaseFragmentActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate by inflation; adjustBottomLayout reads binding.imgBack, so it must run
     * after that.
     */
    lateinit var binding: ActivityNewShortVideoBinding

    private var channel: Channel? = null
    private var queryString: String? = null
    private var detailKey: String? = null
    private var loadUrl: String? = null
    private var fromWemedia = false
    private var curItemId: String? = null
    /**
     * The pull counts default to 1 and loadMore to true when their extras are absent.
     */
    private var pullUpNum = 0
    private var pullDownNum = 0
    private var loadMore = true
    override fun readPageStatistic() {
        super.readPageStatistic()
        detailKey = getExtra("short_video_detail_key") as String?
        queryString = getExtra("extra.com.ifeng.news2.queryString") as String?
        loadMore = getExtra("short_video_detail_load_more", true) as Boolean
        // The cast runs only when the extra is present, so a missing channel leaves the field null
        // instead of failing the cast.
        channel = if (getExtra("extra.com.ifeng.news2.channel") != null) {
            getExtra("extra.com.ifeng.news2.channel") as Channel
        } else {
            null
        }
        // A routed link gives its address instead of the load URL.
        loadUrl = (getExtra("short_video_detail_load_url") ?: getExtra("extra.com.ifeng.news2.url")) as String
        // Read straight from the intent, so a missing value gives false.
        fromWemedia = intent.getBooleanExtra("small_video_from_wemedia", false)
        curItemId = getExtra("short_video_detail_cur_item_id") as String?
        pullUpNum = getExtra("short_video_detail_pull_up_num", 1) as Int
        // Without the pull counts (a routed link), one page is asked for each way.
        pullDownNum = getExtra("short_video_detail_pull_down_num", 1) as Int
    }

    // Pins the view to the parent's bottom on screens that need it
    private fun adjustBottomLayout() {
        try {
            // When ScreenUtil.shouldAlignBottom returns false, the layout is left as inflated.
            val bman = ScreenUtil.shouldAlignBottom(this)
            if (!bman) {
                return
            }
            // The params are cast to RelativeLayout.LayoutParams and set back on the view so the
            // new rule takes effect; any exception here is swallowed and leaves the layout
            // unchanged.
            val params = binding.imgBack.layoutParams
            (params as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            binding.imgBack.layoutParams = params
        } catch (ex: Exception) {
        }
    }

    private fun loadDetailFragment(): Fragment? {
        // After the activity is recreated, the fragment manager restores the fragment that was
        // already added, so a new one is built only when the container is empty.
        var fragment: Fragment? =
            supportFragmentManager.findFragmentById(R.id.frame_container)
        if (fragment == null) {
            val arg = Bundle()
            arg.putParcelable("extra.com.ifeng.news2.channel", channel)
            arg.putString("extra.com.ifeng.news2.queryString", queryString)
            arg.putBoolean("small_video_from_bottom_tab", false)//不是底部tab
            arg.putBoolean("small_video_from_wemedia", fromWemedia)
            arg.putString("short_video_detail_key", detailKey)
            arg.putString("short_video_detail_load_url", loadUrl)
            arg.putInt("short_video_detail_pull_up_num", pullUpNum)
            arg.putInt("short_video_detail_pull_down_num", pullDownNum)
            arg.putBoolean("short_video_detail_load_more", loadMore)
            arg.putString("short_video_detail_cur_item_id", curItemId)

            // The bundle becomes the fragment's arguments, which is how every field read in
            // readPageStatistic reaches NewSmallVideoFragment.
            fragment = Fragment.instantiate(
                this@NewShortVideoDetailActivity,
                NewSmallVideoFragment::class.java.name,
                arg
            )
            if (fragment != null) {
                // The commit is asynchronous, so the returned fragment may not be attached yet
                // when this method returns.
                supportFragmentManager.beginTransaction().add(R.id.frame_container, fragment)
                    .commit()
            }
        }
        return fragment

    }

    /**
     * Finishes directly and plays the in-from-left and out-to-right animations, so leaving looks
     * the same as sliding the page away.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right)
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
          // The top back control takes the same path as the hardware back key.
          R.id.rl_top_back -> {
                onBackPressed()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        // The status bar mode is set before the content view is inflated and attached.
        DeviceUtil.setStatusBarMode(this, statusMode, false)
        binding = ActivityNewShortVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rlTopBack.setOnClickListener(this)
        loadDetailFragment()
        adjustBottomLayout()
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /**
     * The event is reported first, and the normal dispatch result is returned unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override brackets the super call with begin and end instrumentation calls.
     */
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
