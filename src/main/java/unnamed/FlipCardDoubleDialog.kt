/*
 * Shows a dialog that cannot be cancelled, is centered, spans the full screen width, displays the
 * multiplier from the DialogBean followed by 倍, and closes itself after three seconds. onCreate
 * builds the view first and then starts the timer. Every dismissal cancels the timer and then runs
 * the dismiss callback, so the callback fires on timeout as well as on an explicit dismiss.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.tortemex.news2.reward_task.bean.DialogBean
import com.tortemex.news2.reward_task.util.SpanUtils
import com.ifext.newvideo.R

class FlipCardDoubleDialog(context: Context, themeResId: Int, data: DialogBean, onDismiss: () -> Unit) :
        Dialog(context, themeResId) {
    @JvmField
    var dialogBean: DialogBean = data
    @JvmField
    var dismissCallback: () -> Unit = onDismiss
    @JvmField
    var numberView: TextView? = null
    private var countDownTimer: CountDownTimer? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        startCountDown()
    }

    public override fun onStart() {
        super.onStart()
    }

    fun startCountDown() {
        // Runs 3000 ms with 1000 ms ticks; the ticks only log, so the timer's one effect is the
        // dismiss in onFinish.
        countDownTimer = object : CountDownTimer(3000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.debug(TAG, "onTick() called with: millisUntilFinished = $millisUntilFinished")
            }

            override fun onFinish() {
                Logger.debug(TAG, "onFinish() called---")
                dismiss()
            }
        }
        countDownTimer?.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops a timer that is still running from calling dismiss after the
        // window has detached.
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    fun setupView() {
        window?.setContentView(R.layout.reward_dialog_flip_card_double_result)
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        window?.run {
            setGravity(Gravity.CENTER)
            val params = attributes

            // Width becomes the full display width in pixels; height keeps whatever the existing
            // layout params hold.
            params?.width = dm.widthPixels
            attributes = params
        }
        numberView = window?.findViewById(R.id.multi_number_tv)
        val spanUtils = SpanUtils.with(numberView)
        // Each setFontSize applies to the text appended just before it: the number gets the size
        // converted from 50dp and 倍 the size from 28dp. A null doubleValue shows only the suffix.
        spanUtils.apply {
            append(dialogBean.doubleValue ?: "")
            setFontSize(DensityUtil.dp2px(50f))
            append("倍")
            setFontSize(DensityUtil.dp2px(28f))
            create()
        }
        // With both flags off, neither the back key nor an outside tap closes the dialog; only the
        // timer or an explicit dismiss call does.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun dismiss() {
        countDownTimer?.cancel()
        super.dismiss()
        // The callback runs after super.dismiss on every call, including the call made by the
        // timer.
        dismissCallback()
    }

    companion object {
        private val TAG: String = "FlipCardDoubleDialog"
    }
}
