/*
 * Shows a centered, full-width, non-cancelable sign-in reward dialog with a title, a gold amount,
 * an optional get-again line and an optional ad. onCreate calls bindViews, which inflates the
 * layout, fills the texts and wires the close and ok buttons, then the empty afterBind. Both
 * buttons are debounced by ClickGuard, dismiss first and then forward to the caller's listener.
 * The ad is requested only when showAd is true and advPid is non-null, through a lazily created
 * GroMoreFlowAdRender2 that dismiss releases.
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
import android.widget.LinearLayout
import android.widget.TextView
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.ClickGuard
import unnamed.EmptyUtils
import unnamed.GroMoreFlowAdRender2

@NBSInstrumented
class SignSuccessDialog(
    private val mActivity: Activity,
    themeResId: Int,
    private val title: String?,
    private val gold: String?,
    private val getAgain: String?,
    private val advPid: String?,
    private val showAd: Boolean,
    private val okBtnTxt: String?,
    private val okClick: View.OnClickListener?,
    private val closeClick: View.OnClickListener?,
) : Dialog(mActivity, themeResId) {

    /**
     * Both button handlers call dismiss, so release runs on each close; touching the lazy adHelper
     * creates it if it was never used.
     */
    override fun dismiss() {
        super.dismiss()
        adHelper.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        afterBind()
    }

    fun afterBind() {

    }

    private val adHelper by lazy { GroMoreFlowAdRender2(mActivity) }

    private fun onCloseClick(trackerV: View) {
        // 防止重复点击
        if (ClickGuard.isFastDoubleClick()) {
            return
        }
        dismiss()
        closeClick?.onClick(trackerV)
    }

    /**
     * Forwards the ok TextView captured in bindViews to okClick; it is the same button that was
     * clicked.
     */
    private fun onOkClick(trackerV: TextView, view: View) {
        // 防止重复点击
        if (ClickGuard.isFastDoubleClick()) {
            return
        }
        dismiss()
        okClick?.onClick(trackerV)
    }

    private fun bindViews() {
        window?.setContentView(R.layout.reward_dialog_sign_success)
        val metrics = DisplayMetrics().also {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(it)
        }
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        // Full display width in pixels, e.g. 1080 on a 1080-pixel-wide screen.
        params?.width = (metrics.widthPixels)
        window?.attributes = params
        //关闭按钮
        window?.findViewById<View>(R.id.iv_close)?.also {
            it.setOnClickListener { btn -> onCloseClick(btn) }
        }
        //确定按钮
        window?.findViewById<TextView>(R.id.tv_ok_btn).also { tv ->
            okBtnTxt?.let {
                tv?.text = it
            }
            tv?.setOnClickListener { btn -> onOkClick(tv, btn) }
        }
        //标题
        window?.findViewById<TextView>(R.id.tv_title).also {
            // Visibility is left as the layout sets it, so a null title just shows an empty view.
            it?.text = title
        }
        //金币数
        window?.findViewById<TextView>(R.id.tv_amount)?.also {
            it.text = "+$gold"
        }
        //再次领取
        val llGetAgain = window?.findViewById<LinearLayout>(R.id.ll_get_again)
        val tvGetAgain = window?.findViewById<TextView>(R.id.tv_get_again)
        llGetAgain?.also {
            // A null or empty getAgain makes the row INVISIBLE, keeping its space; its text is set
            // only when the row view exists.
            it.visibility = if (EmptyUtils.isNotEmpty(getAgain)) View.VISIBLE else View.INVISIBLE
            tvGetAgain?.text = getAgain
        }
        //加载广告
        if (showAd) {
            window?.findViewById<FrameLayout>(R.id.rl_adv_container).also { container ->
                container?.visibility = View.GONE // 默认隐藏
                // With showAd true but advPid null, the container is hidden and no ad is
                // requested.
                advPid?.let { pid ->
                    val model = ChannelItemBean().also { it.setPid(pid) }
                    val channelBean = Channel()
                    adHelper.loadAd(container, 0, model, channelBean)
                }
            }
        }
        // 不可取消
        this.setCancelable(false)
        // With setCancelable(false), back press and outside touches are both ignored.
        this.setCanceledOnTouchOutside(false)
    }

}
