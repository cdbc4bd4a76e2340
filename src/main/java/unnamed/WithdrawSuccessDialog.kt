/*
 * Shows a full-width, non-cancelable dialog confirming a withdrawal. The FixedTransferBean
 * supplies the title, the amount and up to five "label:value" lines, and the user's stored head
 * image fills the top icon. The view binding is created in onCreate, which the platform runs
 * during the first show(), so show() can start the ok button's animation right after super.show().
 * The two buttons are the only way out, and each one dismisses the dialog before calling its own
 * callback.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.tortemex.news2.channel.entity.ImageCropInfo
import com.tortemex.news2.databinding.RewardDialogWithdrawFixedTaskSuccessBinding
import com.tortemex.news2.reward_task.bean.FixedTransferBean
import com.tortemex.news2.reward_task.util.SpanUtils
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class WithdrawSuccessDialog : Dialog {

    private val transferBean: FixedTransferBean
    private val onOkResult: () -> Unit

    private val clickListener: View.OnClickListener?

    private val dismissMainHandler = Handler(Looper.getMainLooper())

    private lateinit var binding: RewardDialogWithdrawFixedTaskSuccessBinding

    constructor(
        mActivity: Activity,
        themeResId: Int,
        bean2: FixedTransferBean,
        showOkResult: () -> Unit,
        clickListener: View.OnClickListener?,
    ) : super(
        mActivity, themeResId,
    ) {
        this.transferBean = bean2
        this.onOkResult = showOkResult
        this.clickListener = clickListener
    }

    override fun show() {
        super.show()
        // binding is lateinit and only set by initWindow from onCreate, so calling startAnim
        // before super.show() would throw on the first show.
        binding.okBtn.startAnim()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initWindow must run first: it requests the no-title feature, which Android allows only
        // before content is set, and it creates the binding that setContent reads.
        initWindow()
        setContent()
    }

    override fun dismiss() {
        super.dismiss()
    }

    private fun setContent() {
        binding.confirmBtn.setOnClickListener {
            // Quick repeat taps are ignored, so the callback cannot fire twice.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            dismiss()
            clickListener?.onClick(it)
        }
        binding.okBtn.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            dismiss()
            onOkResult()
        }
        val imageCropInfo = ImageCropInfo()
        imageCropInfo.url = transferBean.headImgUrl
        imageCropInfo.setNotWebp(true)
        binding.topIv.setPlaceholderResId(R.drawable.reward_withdraw_wechat_icon)

        // The head URL is read from the user's saved third-party login data under the key
        // "wxchat".
        val headUrl = ThirdPartyAuthPrefs.getUserHeadUrl(context, "wxchat")
        val topIv = binding.topIv
        ImageLoader2.load(
            HeadImageRequests.HeadImageRequest(context, headUrl)
                .setHeight(R.drawable.login_user_head_icon_default)
                .setWidth(R.drawable.login_user_head_icon_default).setImageView(topIv)
                .build()
        )
        binding.titleTv.text = transferBean.title
        binding.moneyTv.text = transferBean.money
        setContentLine(binding.content1Tv, transferBean.content1)
        setContentLine(binding.content2Tv, transferBean.content2)
        setContentLine(binding.content3Tv, transferBean.content3)
        setContentLine(binding.content4Tv, transferBean.content4)
        setContentLine(binding.content5Tv, transferBean.content5)
    }

    /**
     * Splits on every colon but uses only parts 0 and 1; e.g. "收款方式:A" renders "收款方式: " in grey
     * and then "A" in green. A null value or one with no colon leaves the TextView's current text
     * untouched.
     */
    fun setContentLine(textView: TextView?, value: String?) {
        if (value == null) {
            return
        }
        val content = value.split(":")
        if (content.size <= 1) {
            return
        }
        SpanUtils.with(textView).apply {
            append("""${content[0]}: """)
            setForegroundColor(Color.parseColor("#9E9E9E"))
            // The label is grey. The value is green for 收款方式 and dark otherwise, and 付款账户 and 入账详情
            // also get setBold().
            if (content[0] == "收款方式") {
                append(content[1])
                setForegroundColor(Color.parseColor("#0CC160"))
            } else {
                append(content[1])
                setForegroundColor(Color.parseColor("#212223"))
                if (content[0] == "付款账户" || content[0] == "入账详情") {
                    setBold()
                }
            }
        }.create()
    }

    private fun initWindow() {
        val window = this.window
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = RewardDialogWithdrawFixedTaskSuccessBinding.inflate(layoutInflater)
        window?.setContentView(binding.root)
        window?.setGravity(Gravity.CENTER)
        var p: WindowManager.LayoutParams? = null
        window?.let {
            p = it.attributes
        }
        // Sets the window width to the full screen width; if the dialog has no window, p stays
        // null and nothing changes.
        p?.width = ScreenUtil2.getScreenWidth(context)
        window?.attributes = p
        // Neither the back key nor an outside tap closes the dialog, so only the two buttons can
        // dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

}
