/*
 * Shows a centered, full-width, non-cancelable dialog whose title, reward amount, close icon and
 * action button are filled from an EasyEarnReportBean. onCreate first finds the views, then
 * bindData writes the texts and sets the click listeners. updateData swaps in a new bean, rebinds
 * and calls showAd. showAd works only while the dialog is showing and hands the ad container to a
 * lazily built renderer, which dismiss releases.
 */
package com.tortemex.news2.reward_task.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.tortemex.news2.Config
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.reward_task.bean.EasyEarnReportBean
import com.ifext.newvideo.R

import unnamed.ClickGuard
import unnamed.GroMoreFlowAdRender2

/**
 * 超级简单赚钱任务弹框
 */
class SuperEasyEarnDialog(
    private val mActivity: Activity,
    themeResId: Int,
    private var data: EasyEarnReportBean,
    private var closeIvClick: (String) -> Unit,
    private var okClick: (String, EasyEarnReportBean) -> Unit
) : Dialog(mActivity, themeResId) {

    /**
     * Built on first use, so if showAd never ran, the release() in dismiss is what constructs it.
     */
    private val mGroMoreFlowAdRender2 by lazy {
        GroMoreFlowAdRender2(
            mActivity
        )
    }
    private var titleView: TextView? = null
    private var amountView: TextView? = null
    private var closeView: View? = null
    private var okButton: TextView? = null
    private var dismissOnOk = false

    fun dismissDialog() {
        // Exceptions from dismiss are swallowed so the renderer release below still runs.
        try {
            dismiss()
        } catch (e: Exception) {
        }
        mGroMoreFlowAdRender2.release()
    }

    private fun bindData() {

        // A null reward or a null dialog section shows empty text instead of failing.
        amountView?.text = data.reward ?: ""

        titleView?.text = data.dialog?.title ?: ""

        closeView?.setOnClickListener {

            if (!ClickGuard.isFastClick()) {
                dismissDialog()
                // The close callback receives the action button's current text, not an action
                // string.
                closeIvClick(okButton?.text.toString())
            }
        }
        okButton?.apply {

            text = data.dialog?.buttonText

            setOnClickListener {

                if (!ClickGuard.isFastClick()) {

                    if (dismissOnOk) dismissDialog()

                    // The ok callback gets the interactive action string, or an empty string when
                    // it is null, along with the current bean.
                    okClick(data.dialog?.interactiveActions ?: "", data)
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        mGroMoreFlowAdRender2.release()
    }

    private fun initViews() {
        // Must run before bindData, because until these fields are assigned they are null and
        // every safe call in bindData skips its view.
        window?.setContentView(R.layout.reward_dialog_easy_earn)
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        window?.setGravity(Gravity.CENTER)
        val lp = window?.attributes
        lp?.width = dm.widthPixels
        window?.attributes = lp

        titleView = window?.findViewById(R.id.tv_title)
        amountView = window?.findViewById(R.id.tv_amount)
        closeView = window?.findViewById(R.id.iv_close)
        okButton = window?.findViewById(R.id.tv_ok_btn)
        // Back press and outside touches cannot close it, so the close icon and the button are the
        // user's only ways out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Rebinding refreshes the texts and replaces the click listeners, which read the data field at
     * click time.
     */
    fun updateData(dialogBean: EasyEarnReportBean) {
        data = dialogBean
        bindData()
        showAd()
    }

    fun showAd() {
        if (isShowing) {
            val rl_adv_container: FrameLayout? = window?.findViewById(R.id.rl_adv_container)
            rl_adv_container?.visibility = View.GONE

            // If the redpack config or its toastSuccessFeedId is null, the container stays hidden
            // and no ad is requested.
            val feedId = Config.redpackAdConfig?.toastSuccessFeedId
            if (null != feedId) {
                val channelItemBean = ChannelItemBean()
                channelItemBean.pid = feedId
                mGroMoreFlowAdRender2.loadAd(
                    rl_adv_container,
                    0,
                    channelItemBean,
                    Channel()
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        bindData()
    }
}
