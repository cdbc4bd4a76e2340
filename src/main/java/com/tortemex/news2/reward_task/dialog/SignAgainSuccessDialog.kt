/*
 * Shows a centered, full-width, non-cancelable dialog for a repeated sign-in reward, filled from
 * separate title, gold and button text arguments. onCreate runs bindViews, which inflates the
 * layout, sets the texts and wires the close and ok buttons, then the empty afterBind. Each button
 * is debounced by ClickGuard, dismisses the dialog and then calls the caller's listener. A
 * non-null advPid requests an ad into a container that starts hidden, and dismiss releases the
 * lazily created GroMoreFlowAdRender2.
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
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.ClickGuard
import unnamed.GroMoreFlowAdRender2

@NBSInstrumented
class SignAgainSuccessDialog(
    private val mActivity: Activity,
    themeResId: Int,
    private val title: String?,
    private val gold: String?,
    private val advPid: String?,
    private val okBtnTxt: String?,
    private val okClick: View.OnClickListener?,
    private val closeClick: View.OnClickListener?,
) : Dialog(mActivity, themeResId) {

    /**
     * Both button handlers reach this, so release runs on each close; the lazy helper is created
     * here if no ad was requested.
     */
    override fun dismiss() {
        super.dismiss()
        adHelper.release()
    }

    private val adHelper by lazy { GroMoreFlowAdRender2(mActivity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        afterBind()
    }

    fun afterBind() {

    }

    private fun onCloseClick(trackerV: View) {
        // 防止重复点击
        if (ClickGuard.isFastDoubleClick()) {
            return
        }
        dismiss()
        closeClick?.onClick(trackerV)
    }

    /**
     * The listener receives the ok TextView captured in bindViews, which is the same view that was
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
        window?.setContentView(R.layout.reward_dialog_sign_again_success)
        val metrics = DisplayMetrics().also {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(it)
        }
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        // Width equals the display's pixel width, e.g. 720 on a 720-pixel-wide screen.
        params?.width = (metrics.widthPixels)
        window?.attributes = params

        window?.findViewById<View>(R.id.iv_close)?.also {
            it.setOnClickListener { btn -> onCloseClick(btn) }
        }
        window?.findViewById<TextView>(R.id.tv_ok_btn).also { tv ->
            okBtnTxt?.let {
                tv?.text = it
            }
            tv?.setOnClickListener { btn -> onOkClick(tv, btn) }
        }
        window?.findViewById<TextView>(R.id.tv_title).also {
            // Only null hides the title; an empty string keeps it VISIBLE with no text, and
            // INVISIBLE keeps its space.
            if (null != title) {
                it?.visibility = View.VISIBLE
                it?.text = title
            } else {
                it?.visibility = View.INVISIBLE
            }
        }
        window?.findViewById<TextView>(R.id.tv_amount).also {
            // A gold of 20 shows as +20.
            it?.text = "+$gold"
        }
        //加载广告
        window?.findViewById<FrameLayout>(R.id.rl_adv_container).also { container ->
            container?.visibility = View.GONE // 默认隐藏
            // With no placement id no ad is requested and the container stays hidden.
            advPid?.let { pid ->
                val model = ChannelItemBean().also { it.setPid(pid) }
                val channelBean = Channel()
                adHelper.loadAd(container, 0, model, channelBean)
            }
        }
        // 不可取消
        this.setCancelable(false)
        // Back press and outside touches are both ignored, so inside this class only the buttons
        // close the dialog.
        this.setCanceledOnTouchOutside(false)
    }

}
