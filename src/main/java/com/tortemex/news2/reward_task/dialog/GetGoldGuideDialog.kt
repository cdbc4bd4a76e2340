/*
 * Shows a centered, non-cancelable reward dialog whose title, gold count, label image,
 * description, OK text and OK icon all come from constructor arguments. An ad can also load into a
 * container when advPid is given. onCreate runs initViews and then the empty afterInit hook. Close
 * and OK clicks pass through ClickGuard. Close always dismisses before calling closeClick. OK
 * dismisses only when closeDialogOnClickOk is true, then calls okClick. Every dismissal releases
 * the lazily built adRenderer.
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
import android.widget.ImageView
import android.widget.TextView
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.ClickGuard
import unnamed.EmptyUtils
import unnamed.GroMoreFlowAdRender2

@NBSInstrumented
class GetGoldGuideDialog(
        private val mActivity: Activity,
        themeResId: Int,
        private val title: String?,
        private val gold: String?,
        private val label: String?,
        private val desc: String?,
        private val advPid: String?,
        private val okBtnTxt: String?,
        private val showOkLeftIcon: Boolean?,
        private val closeDialogOnClickOk: Boolean?,
        private val okClick: View.OnClickListener?,
        private val closeClick: View.OnClickListener?
) : Dialog(mActivity, themeResId) {
    /**
     * Built on first access. Because dismiss() touches it, it is constructed at close even when no
     * ad was ever requested.
     */
    private val adRenderer by lazy { GroMoreFlowAdRender2(mActivity) }

    fun dismissAndRelease() {
        try {
            // Exceptions from dismiss are swallowed so that release below still runs.
            dismiss()
        } catch (e: Exception) {
        }
        adRenderer.release()
    }

    override fun dismiss() {
        // Overridden so that every dismissal path, including cancel and dismissAndRelease, frees
        // the ad renderer after the window is removed.
        super.dismiss()
        adRenderer.release()
    }

    /**
     * Empty hook, called by onCreate after initViews.
     */
    @JvmOverloads
    fun afterInit() {

    }

    private fun onCloseClick(view: View) {
        // Returns early while ClickGuard.isFastClick() reports true, so repeated taps neither
        // re-dismiss nor re-fire closeClick.
        if(ClickGuard.isFastClick()) {
            return
        }
        dismissAndRelease()
        closeClick?.onClick(view)
    }

    private fun onOkClick(view: View) {
        if(ClickGuard.isFastClick()) {
            return
        }
        // The flag is a nullable Boolean, and null counts as false. In that case the dialog stays
        // open and okClick still runs.
        if(closeDialogOnClickOk == true) {
            dismissAndRelease()
        }
        okClick?.onClick(view)
    }

    @JvmOverloads
    fun initViews() {
        val window: Window? = window
        // If the window is null, this call and every lookup below are skipped through the safe
        // calls.
        window?.setContentView(R.layout.reward_dialog_get_gold_guide)
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        window?.setGravity(Gravity.CENTER)
        var lp: WindowManager.LayoutParams? = window?.attributes
        // Sets the window width to the display's pixel width, so a display 1080 pixels wide gives
        // a dialog 1080 pixels wide.
        lp?.width = dm.widthPixels
        window?.attributes = lp
        //标题
        window?.findViewById<TextView>(R.id.get_gold_guide_dialog_title)?.apply {
            // INVISIBLE keeps the title's layout space when the title is empty, unlike GONE.
            visibility = if(EmptyUtils.isEmpty(title)){
                View.INVISIBLE
            }else {
                View.VISIBLE
            }
            text = title
        }
        //金币数
        window?.findViewById<TextView>(R.id.get_gold_guide_dialog_gold_num)?.apply {
            text = gold
        }
        //金币数标签
        window?.findViewById<ImageView>(R.id.get_gold_guide_dialog_gold_label)?.apply {
            // Only the two recognised label strings map to drawables. Any other value passes 0,
            // which clears the image.
            setImageResource(
                    when(label) {
                        "最高" -> R.drawable.reward_dialog_gold_most
                        "至少" -> R.drawable.reward_dialog_gold_least
                        else -> 0
                    }
            )
            // Visibility depends only on whether label is empty, not on whether a drawable
            // matched.
            visibility = if(EmptyUtils.isNotEmpty(label)) {
                View.VISIBLE
            }else {
                View.GONE
            }
        }
        //描述
        window?.findViewById<TextView>(R.id.get_gold_guide_dialog_desc)?.apply {
            visibility = if (EmptyUtils.isEmpty(desc)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            text = desc
        }
        //关闭
        window?.findViewById<View>(R.id.get_gold_guide_dialog_close)?.apply {
            setOnClickListener {
                onCloseClick(it)
            }
        }
        //确定
        window?.findViewById<View>(R.id.get_gold_guide_dialog_ok_layout)?.apply {
            setOnClickListener {
                onOkClick(it)
            }
        }
        //确定左侧icon
        window?.findViewById<ImageView>(R.id.get_gold_guide_dialog_ok_icon)?.apply {
            visibility = if(showOkLeftIcon == true){
                View.VISIBLE
            }else {
                View.GONE
            }
        }
        //确定按钮文字
        window?.findViewById<TextView>(R.id.get_gold_guide_dialog_ok)?.apply {
            text = okBtnTxt
        }
        //广告
        window?.findViewById<FrameLayout>(R.id.get_gold_guide_dialog_ad_container)?.apply {
            // The container starts GONE. An ad is requested only when advPid is non-null, using a
            // new ChannelItemBean that carries that pid and a new Channel.
            visibility = View.GONE
            advPid?.also {
                val channelItemBean = ChannelItemBean().apply {
                    pid = it
                }
                val channel = Channel()
                adRenderer.loadAd(this, 0, channelItemBean, channel)
            }
        }
        // Back presses and outside touches cannot close the dialog, which leaves the close and OK
        // views as the only exits.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up after super.onCreate, once the content can be set on the window.
        initViews()
        afterInit()
    }
}
