/*
 * Shows a centered, full-width reward dialog with an optional message line and close, OK and exit
 * views, each wired to an optional caller listener. The caller builds it, sets the message,
 * listeners and dismissOnOk, then shows it. onCreate runs initViews, which inflates the layout and
 * binds the views from the stored fields, so values set before showing are applied at that point.
 * After that, setMessage also updates the view directly. Back presses and outside touches never
 * close it, so only the three views do.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 快快领金币成功弹窗展示
 */
@NBSInstrumented
class GetGoldSuccessDialog2(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    private var closeView: View? = null
    private var okView: View? = null
    private var stillExitView: View? = null
    private var descView: TextView? = null
    private var message: CharSequence? = null
    private var onCloseListener: View.OnClickListener? = null
    private var onOkListener: View.OnClickListener? = null
    private var onExitListener: View.OnClickListener? = null
    /**
     * When false, the OK view leaves the dialog open and only calls onOkListener.
     */
    private var dismissOnOk = true

    private fun initViews() {
        window?.setContentView(R.layout.reward_dialog_get_gold_success_soon)
        val metrics = DisplayMetrics()
        val wMgr = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wMgr.defaultDisplay.getMetrics(metrics)
        window?.setGravity(Gravity.CENTER)
        val lp = window?.attributes
        // The width is set to the display's full pixel width, e.g. 1080 on a 1080-pixel-wide
        // screen, in place of the theme's width.
        lp?.width = metrics.widthPixels
        window?.attributes = lp
        descView = window?.findViewById<View?>(R.id.get_gold_success_dialog_desc) as TextView?
        descView?.let {
            it.visibility =
                if (message == null || message?.length == 0) View.GONE else View.VISIBLE
            it.text = message
        }
        closeView = window?.findViewById<View?>(R.id.get_gold_success_dialog_close)

        closeView?.setOnClickListener {
            // Taps for which ClickGuard.isFastClick returns true are ignored; the same guard is on
            // all three views.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // The dialog is dismissed before the caller's listener runs, so the listener sees it
            // already closing.
            dismiss()
            if (onCloseListener != null) onCloseListener!!.onClick(it)
        }
        okView = window?.findViewById<View?>(R.id.get_gold_success_dialog_ok)
        okView?.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (dismissOnOk) {
                dismiss()
            }
            if (onOkListener != null) onOkListener!!.onClick(okView)
        }
        stillExitView = window?.findViewById(R.id.still_exit_tv)
        stillExitView?.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
            if (onExitListener != null) onExitListener!!.onClick(it)
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setExitClickListener(listener: View.OnClickListener?) {
        onExitListener = listener
    }

    fun setDismissOnOk(dismissOnOk: Boolean) {
        this.dismissOnOk = dismissOnOk
    }

    fun setCloseClickListener(listener: View.OnClickListener?) {
        onCloseListener = listener
    }

    fun setOkClickListener(listener: View.OnClickListener?) {
        onOkListener = listener
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
        if (descView != null) {
            // Before onCreate, descView is null, so only the field is stored and initViews applies
            // it later; a null message is shown as empty text.
            descView!!.visibility = if (message == null || message.length == 0) View.GONE else View.VISIBLE
            descView!!.text = message ?: ""
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

}
