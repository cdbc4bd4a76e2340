/*
 * Shows a non-cancelable, screen-wide reward dialog filled from a DialogBean. onCreate runs
 * initView, which sets the layout and finds the views, and then bindData, which fills the title,
 * reward, button and colored text below the button and attaches the click listeners. A click is
 * dropped when ClickFilterUtil reports a fast repeat; otherwise it reaches one of the three
 * constructor callbacks. setDialogData swaps the bean and binds again, so a showing dialog can be
 * refreshed.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.tortemex.news2.reward_task.bean.DialogBean
import com.tortemex.news2.reward_task.debu.parseColorOrDefault
import com.tortemex.news2.reward_task.util.SpanUtils
import com.ifext.newvideo.R

class RewardDialog constructor(
    context: Context,
    themeResId: Int,
    private var data: DialogBean,
    private var closeIvClick: (buttonMark: String) -> Unit,
    private var okClick: (interactiveActions: String, buttonMark: String) -> Unit,
    private var okBelowClick: (interactiveActions: String, reward_doubling_unlock: String) -> Unit
) : Dialog(context, themeResId) {

    var titleView: TextView? = null          // 标题
    var rewardView: TextView? = null         // 奖励
    var closeView: View? = null             // 关闭
    var okView: TextView? = null             // 按钮
    var okBelowView: TextView? = null        // 按钮下方文案
    var moreImageView: ImageView? = null    // 按钮角标
    /**
     * 是否点击即销毁窗口
     */
    var dismissOnClick = false

    /**
     * 关闭点击事件
     */
    private fun onCloseClick(view: View) {
        if (ClickFilterUtil.isFastClick()) {
            return
        }
        // Close always dismisses, unlike ok and below, and it dismisses before the callback runs.
        // The text passed on is the ok button's text, not the close view's.
        dismissSafely()
        closeIvClick.invoke(okView?.text.toString())
    }

    /**
     * 按钮点击事件
     */
    private fun onOkClick(textView: TextView, view: View) {
        if (ClickFilterUtil.isFastClick()) {
            return
        }
        if (dismissOnClick) {
            dismissSafely()
        }
        okClick.invoke(data.button?.interactiveActions ?: "", textView.text.toString())
    }


    /**
     * 按钮下方文案点击事件
     */
    private fun onOkBelowClick(textView: TextView, view: View) {
        if (ClickFilterUtil.isFastClick()) {
            return
        }
        if (dismissOnClick) {
            dismissSafely()
        }
        // The actions come from copywriting rather than from button; a missing value becomes an
        // empty string.
        okBelowClick.invoke(data.copywriting?.interactiveActions?: "", textView.text.toString())
    }

    fun dismissSafely() {
        try {
            // Any exception from dismiss is dropped, so callers that notify after dismissing still
            // reach their callback.
            dismiss()
        } catch (e: Exception) {

        }
    }

    fun getDialogData(): DialogBean {
        return data
    }

    fun bindData() {
        val copywrite = data.copywriting
        // Without copywriting the below-text view is hidden; with it, each non-null segment is
        // appended in its parsed color and in bold.
        if (copywrite == null) {
            okBelowView?.visibility = View.GONE
        } else {
            okBelowView?.visibility = View.VISIBLE
            okBelowView?.let { view ->
                val spanUtils =  SpanUtils.with(view)
                data.copywriting?.let {
                    it.textArr?.let { textArr ->
                        textArr.forEach {
                            if(it!= null){
                                spanUtils.append(it.text?:"")
                                spanUtils.setForegroundColor(parseColorOrDefault(it.color))
                                spanUtils.setBold()
                            }
                        }
                        spanUtils.create()
                    }
                }
            }
        }
        // A null button clears the ok text and hides the badge; otherwise the badge shows only
        // when buttonMark is non-empty.
        if (data.button == null) {
            okView?.text = ""
            moreImageView?.visibility = View.GONE
        } else {
            val button = data.button
            if (button != null) {
                okView?.text = button.buttonText?: ""
                if (button.buttonMark.isNullOrEmpty()) {
                    moreImageView?.visibility = View.GONE
                } else {
                    moreImageView?.visibility = View.VISIBLE
                }
            }
        }
        rewardView?.text = data.reward?: ""
        titleView?.text = data.title ?: ""

        // Listeners are set on every bind; setOnClickListener replaces the previous one, so
        // binding again does not stack handlers.
        closeView?.setOnClickListener {
            onCloseClick(it)
        }
        okView?.apply {
            setOnClickListener {
                onOkClick(this, it)
            }
        }
        okBelowView?.apply {
            setOnClickListener {
                onOkBelowClick(this, it)
            }
        }
    }

    fun initView(){
        window?.setContentView(R.layout.reward_dialog_flip_card)
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        windowManager.defaultDisplay.getMetrics(dm)
        val window = window
        window?.setGravity(Gravity.CENTER)
        val lp = window?.attributes
        // Width is the full display width in pixels; height keeps the window's existing value.
        lp?.width = dm.widthPixels
        window?.attributes = lp

        // 注册控件
        titleView = window?.findViewById(R.id.dialog_title)
        rewardView = window?.findViewById(R.id.gold_num_tv)
        closeView = window?.findViewById(R.id.dialog_close_iv)
        okView = window?.findViewById(R.id.dialog_ok)
        okBelowView = window?.findViewById(R.id.dialog_ok_below_tv)
        moreImageView = window?.findViewById(R.id.get_more_100_iv)
        // Neither the back key nor an outside touch can cancel the dialog, so it closes only
        // through dismiss calls.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setDialogData(dialogBean: DialogBean) {
        // If this is called before onCreate, the view fields are still null, so the safe calls in
        // bindData do nothing and onCreate binds the new data later.
        this.data = dialogBean
        bindData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first, because bindData writes only to views that initView has found.
        initView()
        bindData()
    }
}
