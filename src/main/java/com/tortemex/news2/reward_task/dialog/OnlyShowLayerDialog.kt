/*
 * Shows a reward summary dialog built from one RewardOnlyShowLayerData, stretched to the display
 * width, centered and not cancelable. onCreate runs bindViews, which inflates the layout, copies
 * the title, reward, description and button text into views and wires the close and ok buttons,
 * then afterBind. Both buttons pass through ClickGuard, dismiss the dialog and then forward the
 * clicked view to the caller's listener. When advPid is given, an ad is requested into a hidden
 * container through a lazily created GroMoreFlowAdRender2, which dismiss releases.
 */
package com.tortemex.news2.reward_task.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.reward_task.bean.RewardOnlyShowLayerData
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AdvertDialogUtils
import unnamed.ClickGuard
import unnamed.EmptyUtils
import unnamed.GroMoreFlowAdRender2

/**
 * 仅展示数据的弹窗
 * */
@SuppressLint("SetTextI18n")
@NBSInstrumented
class OnlyShowLayerDialog(
    private val mActivity: Activity,
    themeResId: Int,
    private val data: RewardOnlyShowLayerData,
    private val advPid: String?,
    private val okClick: View.OnClickListener?,
    private val closeClick: View.OnClickListener?,
) : Dialog(mActivity, themeResId) {

    /**
     * Releases the ad helper after the window closes; because adHelper is lazy, this creates the
     * helper first if no ad was ever requested.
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

    /**
     * Dismisses before calling the listener, so the listener runs against a closed dialog; a
     * repeat tap that ClickGuard rejects does neither.
     */
    private fun onCloseClick(trackerV: View) {
        // 防止重复点击
        if (ClickGuard.isFastDoubleClick()) {
            return
        }
        dismiss()
        closeClick?.onClick(trackerV)
    }

    /**
     * autoDismiss decides whether the dialog closes before okClick runs; the only caller here
     * passes true.
     */
    private fun onOkClick(autoDismiss: Boolean, trackerV: View) {
        // 防止重复点击
        if (ClickGuard.isFastDoubleClick()) {
            return
        }
        if (autoDismiss) {
            dismiss()
        }
        okClick?.onClick(trackerV)
    }

    private fun bindViews() {
        //数据
        val title = data.title
        // A reward of 50 becomes the text +50.
        val rewardText = "+${data.reward}"
        val desc = AdvertDialogUtils.buildRewardText(data.copywritingArr)
        val okBtnTxt = data.buttonText
        // Only the exact value motivation shows the icon beside the ok button.
        val showInteractiveIcon = data.interactiveActions == "motivation"
        //布局
        window?.setContentView(R.layout.reward_dialog_only_show_layer)
        val metrics = DisplayMetrics().also {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(it)
        }
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        // Sets the window to the full display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen.
        params?.width = (metrics.widthPixels)
        window?.attributes = params
        //标题
        window?.findViewById<TextView>(R.id.only_show_layer_dialog_title).also {
            // An empty or null title makes the view INVISIBLE, so it keeps its space in the layout
            // rather than collapsing.
            it?.visibility = if (EmptyUtils.isEmpty(title)) View.INVISIBLE else View.VISIBLE
            it?.text = title
        }
        //显示金币
        window?.findViewById<TextView>(R.id.only_show_layer_dialog_gold_num).also {
            it?.text = rewardText
        }
        //标签
        window?.findViewById<ImageView>(R.id.only_show_layer_dialog_label).also { iv ->
            iv?.setImageResource(when ("") {
                "最高" -> R.drawable.reward_dialog_gold_most
                "至少" -> R.drawable.reward_dialog_gold_least
                else -> 0
            })
            iv?.visibility = if (EmptyUtils.isNotEmpty("")) View.VISIBLE else View.GONE
        }
        //描述
        window?.findViewById<TextView>(R.id.only_show_layer_dialog_desc).also {
            // Unlike the title, an empty description is GONE and frees its space.
            it?.visibility = if (desc.isEmpty()) View.GONE else View.VISIBLE
            it?.text = desc
        }
        //关闭
        window?.findViewById<View>(R.id.only_show_layer_dialog_close)?.also {
            it.setOnClickListener { btn -> onCloseClick(btn) }
        }
        //激励
        window?.findViewById<View>(R.id.only_show_layer_dialog_ok_layout)?.also {
            it.setOnClickListener { btn -> onOkClick(true, btn) }
        }
        window?.findViewById<ImageView>(R.id.only_show_layer_dialog_ok_icon).also {
            it?.visibility = if (showInteractiveIcon) View.VISIBLE else View.GONE
        }
        //确认
        window?.findViewById<TextView>(R.id.only_show_layer_dialog_ok)?.also {
            it.text = okBtnTxt
        }
        //广告
        window?.findViewById<FrameLayout>(R.id.only_show_layer_dialog_ad_container)?.also { container ->
            container.visibility = View.GONE
            // Without a placement id no ad is requested and the container stays hidden.
            advPid?.let { p ->
                val model = ChannelItemBean().also { it.setPid(p) }
                val channelBean = Channel()
                adHelper.loadAd(container, 0, model, channelBean)
            }
        }
        // 不可取消
        this.setCancelable(false)
        // Together with setCancelable(false), neither back press nor an outside touch closes the
        // dialog, so closing goes through the buttons and their callbacks.
        this.setCanceledOnTouchOutside(false)
    }

}
