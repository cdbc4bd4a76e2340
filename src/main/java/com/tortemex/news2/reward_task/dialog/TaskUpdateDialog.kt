/*
 * Shows a non-cancelable, full-width dialog for a finished task, built from the finish section of
 * TaskItemData: a title with a default, the reward prefixed with "+", an optional description and
 * button text. initViews, called from onCreate, binds every view in one pass. The close and ok
 * views dismiss the dialog and then forward the click to the supplied listeners. When advPid is
 * non-null, an ad is requested into a hidden container through a lazily created renderer that
 * dismiss releases.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.ifext.newvideo.R

import unnamed.ClickGuard
import unnamed.EmptyUtils
import unnamed.GroMoreFlowAdRender2

class TaskUpdateDialog(
    private val mActivity: Activity,
    themeResId: Int,
    private val data: TaskItemData,
    private val advPid: String?,
    private val okClick: View.OnClickListener?,
    private val closeClick: View.OnClickListener?
) : Dialog(mActivity, themeResId) {
    /**
     * Created on first access, which may be the release() in dismiss when advPid was null.
     */
    private val mGroMoreFlowAdRender2 by lazy { GroMoreFlowAdRender2(mActivity) }

    fun initViews() {
        val finish = data.finish
        // With no finish section the default title is used, so the title view is hidden only when
        // the title is an empty string.
        val title = finish?.title ?: "恭喜获得金币"
        // A reward of 50 displays as "+50".
        val goldNum = "+${data.reward}"
        val desc = finish?.copywriting ?: ""
        val okStr = finish?.buttonText
        // True only for the exact value "motivation", and it decides whether the ok icon is shown.
        val supportMotivation = finish?.interactiveActions == "motivation"
        var labelResId = 0
        window?.setContentView(R.layout.reward_dialog_update_task)
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        window?.setGravity(Gravity.CENTER)
        val lp = window?.attributes
        lp?.width = dm.widthPixels
        window?.attributes = lp
        window?.findViewById<TextView>(R.id.reward_update_dialog_title)?.apply {
            // isInvisible keeps the title's space in the layout, unlike isVisible on the
            // description, which collapses the view when it is empty.
            isInvisible = EmptyUtils.isEmpty(title)
            text = title
        }
        window?.findViewById<TextView>(R.id.reward_update_dialog_gold_num)?.apply {
            text = goldNum
        }
        window?.findViewById<ImageView>(R.id.reward_update_dialog_label)?.apply {
            val label = ""
            when (label) {
                "最高" -> {
                    labelResId = R.drawable.reward_dialog_gold_most
                }
                "至少" -> {
                    labelResId = R.drawable.reward_dialog_gold_least
                }
                else -> {
                    labelResId = 0
                }
            }
            setImageResource(labelResId)
            isVisible = EmptyUtils.isNotEmpty(label)
        }
        window?.findViewById<TextView>(R.id.reward_update_dialog_desc)?.apply {
            isVisible = desc.isNotEmpty()
            text = desc
        }
        window?.findViewById<View>(R.id.reward_update_dialog_close)?.apply {
            setOnClickListener {
                if (!ClickGuard.isFastClick()) {
                    // The dialog is dismissed before the listener runs, and the listener receives
                    // the clicked view, because this refers to the apply receiver.
                    dismiss()
                    closeClick?.onClick(this)
                }
            }
        }
        window?.findViewById<View>(R.id.reward_update_dialog_ok_layout)?.apply {
            val dismissOnClick = true
            setOnClickListener {
                if (!ClickGuard.isFastClick()) {
                    if (dismissOnClick) dismiss()
                    okClick?.onClick(this)
                }
            }
        }
        window?.findViewById<ImageView>(R.id.reward_update_dialog_ok_icon)?.apply {
            isVisible = supportMotivation
        }
        window?.findViewById<TextView>(R.id.reward_update_dialog_ok)?.apply {
            text = okStr
        }
        window?.findViewById<FrameLayout>(R.id.reward_update_dialog_ad_container)?.apply {
            // The container starts hidden whether or not an ad is requested, and with a null
            // advPid no request is made.
            isVisible = false
            advPid?.let {
                val channelItemBean = ChannelItemBean()
                channelItemBean.pid = it
                mGroMoreFlowAdRender2.loadAd(this, 0, channelItemBean, Channel())
            }
        }
        // Back press and outside touches cannot close the dialog, leaving the close and ok views
        // as the user's ways to close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun dismiss() {
        // Both click handlers go through this override, so every user dismissal also releases the
        // renderer.
        super.dismiss()
        mGroMoreFlowAdRender2.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onReady runs only after every view and listener is set up.
        initViews()
        onReady()
    }

    fun onReady() {

    }
}
