/*
 * Shows a centered, non-cancelable success dialog with a title, a "+"-prefixed gold amount, a
 * description and an OK button, all taken from constructor arguments. An ad can also load when
 * advPid is given. onCreate runs initViews and then the empty afterInit. Both the OK and close
 * clicks are throttled by ClickGuard. Each click always dismisses before invoking its optional
 * listener. Dismissal releases the lazily created adRenderer.
 */
package com.tortemex.news2.reward_task.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.ClickGuard
import unnamed.EmptyUtils
import unnamed.GroMoreFlowAdRender2

@NBSInstrumented
class GetGoldSuccessDialog(
        private val mActivity: Activity,
        themeResId: Int,
        private val title: String?,
        private val gold: String?,
        private val desc: String?,
        private val advPid: String?,
        private val okBtnTxt: String?,
        private val okClick: View.OnClickListener?,
        private val closeClick: View.OnClickListener?
) : Dialog(mActivity, themeResId) {
    /**
     * Created on first use: either the ad request in initViews or the release in dismiss.
     */
    private val adRenderer by lazy { GroMoreFlowAdRender2(mActivity) }
    override fun dismiss() {
        // The window goes away first, then the renderer is released. This holds on every dismissal
        // path.
        super.dismiss()
        adRenderer.release()
    }

    @JvmOverloads
    fun afterInit() {

    }

    /**
     * Takes the OK TextView itself and always dismisses before okClick runs. There is no flag to
     * keep the dialog open.
     */
    private fun onOkClick(view: TextView) {
        if(ClickGuard.isFastClick()) {
            return
        }
        dismiss()
        okClick?.onClick(view)
    }

    private fun onCloseClick(view: View) {
        if(ClickGuard.isFastClick()) {
            return
        }
        dismiss()
        closeClick?.onClick(view)
    }

    @JvmOverloads
    fun initViews() {
        val window: Window? = window
        window?.setContentView(R.layout.reward_dialog_get_gold_success)
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        window?.setGravity(Gravity.CENTER)
        var lp: WindowManager.LayoutParams? = window?.attributes
        // Sets the window width to the display's full pixel width.
        lp?.width = dm.widthPixels
        window?.attributes = lp

        window?.findViewById<TextView>(R.id.get_gold_success_dialog_title)?.apply {
            // An empty title hides the text but keeps its space, because INVISIBLE does not
            // collapse the layout.
            visibility = if(EmptyUtils.isEmpty(title)){
                View.INVISIBLE
            }else {
                View.VISIBLE
            }
            text = title
        }
        window?.findViewById<TextView>(R.id.get_gold_success_dialog_gold_num)?.apply {
            // The string template prints null literally, so a null gold shows "+null". A gold of
            // "50" shows "+50".
            text = "+$gold"
        }
        window?.findViewById<TextView>(R.id.get_gold_success_dialog_desc)?.apply {
            visibility = if(EmptyUtils.isEmpty(desc)){
                View.INVISIBLE
            }else {
                View.VISIBLE
            }
            text = desc
        }

        window?.findViewById<TextView>(R.id.get_gold_success_dialog_ok)?.apply {
            text = okBtnTxt
            setOnClickListener {
                // Passes the apply receiver, which is the same OK TextView the click arrived on.
                onOkClick(this)
            }
        }

        window?.findViewById<View>(R.id.get_gold_success_dialog_close)?.apply {
            setOnClickListener {
                onCloseClick(it)
            }
        }

        window?.findViewById<FrameLayout>(R.id.get_gold_success_dialog_ad_container)?.apply {
            // Hidden until something is loaded. With a null advPid no request is made and the
            // container stays GONE.
            visibility = View.GONE
            advPid?.also {
                val channelItemBean = ChannelItemBean().apply {
                    pid = it
                }
                val channel = Channel()
                adRenderer.loadAd(this, 0, channelItemBean, channel)
            }
        }
        // Back and outside touches are ignored, so only the OK and close handlers dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        afterInit()
    }
}
