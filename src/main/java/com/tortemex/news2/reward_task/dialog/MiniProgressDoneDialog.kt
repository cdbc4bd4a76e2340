/*
 * Shows a centered, non-cancelable dialog filled from a MiniProgramLayerBean. The view fields are
 * found in initViews, and bindData then writes the title, reward and button text and wires both
 * click handlers. The ad pid comes from Config.redpackAdConfig, not from the bean. onCreate calls
 * initViews, bindData and loadAd in that order. updateData can swap the bean later. It rebinds at
 * once and reloads the ad only while the dialog is showing.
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
import com.tortemex.news2.Config
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.reward_task.bean.MiniProgramLayerBean
import com.tortemex.news2.reward_task.bean.TaskButtonAction
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.ClickGuard
import unnamed.GroMoreFlowAdRender2

@NBSInstrumented
class MiniProgressDoneDialog(
    private val mActivity: Activity,
    themeResId: Int,
    private var data: MiniProgramLayerBean,
    private var closeIvClick: (buttonText: String) -> Unit,
    private var okClick: (buttonText: String, action: TaskButtonAction) -> Unit,
) :
    Dialog(
        mActivity, themeResId
    ) {

    /**
     * Lazily created. It is released both by the dismiss override and by dismissAndRelease.
     */
    private val adRenderer by lazy { GroMoreFlowAdRender2(mActivity) }

    fun dismissAndRelease() {
        try {
            dismiss()
        } catch (e: Exception) {
        }
        adRenderer.release()
    }

    //标题
    private var titleView: TextView? = null

    //任务金额
    private var amountView: TextView? = null

    //关闭按钮
    private var closeView: View? = null

    //确定按钮
    private var okButtonView: TextView? = null

    //是否在点击后关闭
    private var dismissOnOk = false

    /**
     * The view fields stay null until initViews runs. Called earlier, every write here is skipped
     * through the safe calls.
     */
    fun bindData() {
        //更新任务金额
        amountView?.text = data.reward ?: ""
        //更新标题
        titleView?.text = data.title ?: ""
        //更新ok按钮
        okButtonView?.text = data.button?.text ?: ""

        //关闭按钮点击
        closeView?.setOnClickListener {
            // Returns early while ClickGuard.isFastClick() reports true.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }

            //关闭当前弹窗
            dismissAndRelease()

            //依赖的数据
            val buttonText = okButtonView?.text
            // Reads the text now on the OK view. When okButtonView is null, toString() on the null
            // value yields "null".
            closeIvClick.invoke(buttonText.toString())
        }
        //确定按钮点击
        okButtonView?.let { okButton ->
            okButton.setOnClickListener(null)
            // Captured at bind time. okClick therefore receives the button's type, not its
            // displayed text, and receives "" when the type is null.
            val buttonText = data.button?.type  //按钮文案显示的类型
            // With no button data, bindData returns here and the OK button is left with no listener.
            val buttonAction = data.button ?: return
            okButton.setOnClickListener {
                if (ClickGuard.isFastClick()) {
                    return@setOnClickListener
                }

                // dismissOnOk starts false. While it stays false, OK leaves the dialog open and
                // only calls okClick.
                if (dismissOnOk) {
                    dismissAndRelease()
                }
                okClick.invoke(buttonText?.toString() ?: "", buttonAction)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        adRenderer.release()
    }

    @JvmOverloads
    fun initViews() {
        val window: Window? = window
        window?.setContentView(R.layout.reward_dialog_easy_earn)
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        window?.setGravity(Gravity.CENTER)
        var lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = dm.widthPixels
        window?.attributes = lp

        titleView = window?.findViewById(R.id.tv_title)
        amountView = window?.findViewById(R.id.tv_amount)
        closeView = window?.findViewById(R.id.iv_close)
        okButtonView = window?.findViewById(R.id.tv_ok_btn)

        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    //更新任务数据
    fun updateData(dialogBean: MiniProgramLayerBean) {
        data = dialogBean
        bindData()
        // Before show, onCreate loads the ad with the new data. Once showing, this reload is the
        // only thing that refreshes it.
        if (isShowing) {
            loadAd()
        }
    }

    fun loadAd() {
        val window: Window? = window
        // The container starts GONE. If toastSuccessFeedId is null, no ad is requested and it
        // stays hidden.
        val adContainer = window?.findViewById<FrameLayout>(R.id.rl_adv_container)
        adContainer?.visibility = View.GONE
        Config.redpackAdConfig?.toastSuccessFeedId?.also {
            val channelItemBean = ChannelItemBean().apply {
                pid = it
            }
            val channel = Channel()
            adRenderer.loadAd(adContainer, 0, channelItemBean, channel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        // bindData must follow initViews, because it writes to the views that initViews assigns.
        bindData()
        loadAd()
    }
}
