/*
 * Places a VIP product order through a POST request and reports the outcome to a
 * PayResultListener. buyProduct chooses the order URL, and submitOrder shows a blocking progress
 * dialog while the request runs. Each outcome goes through postResultDelayed, which calls the
 * listener one second later on mainHandler and then closes the dialog. With a null bean, URL or
 * product id, no request is made and the listener is never called.
 */
package unnamed

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.VIPProductOrderBean
import com.tortemex.news2.bean.VIPSquareBean
import java.util.HashMap

class VipPayHelper(val context: Context?) {

    private var progressDialog: ProgressDialog? = null

    private val failMsg = "支付失败"
    private val successMsg = "支付成功"
    private val processingMsg = "处理中"
    /**
     * The no-argument Handler uses the creating thread's looper, so this helper must be built on a
     * thread that has one, usually the main thread.
     */
    private val mainHandler = Handler()

    fun buyProduct(
        bean: VIPSquareBean.DataBean.CardListBean.ProductListBean?,
        listener: PayResultListener?
    ) {
        var url = Config.VIP_ORDER_URL
        bean?.let {
            // The string "1" in is_first_free switches to the first-free order URL; any other
            // value keeps the normal URL.
            if ("1" == it.is_first_free) {
                url = Config.VIP_FIRST_FREE_ORDER_URL
            }
            submitOrder(url, it.product_id, listener)
        }

    }

    interface PayResultListener {
        fun onSuccess(msg: String)
        fun onFailure(msg: String)
    }


    private fun showProgress() {
        // Closes any earlier dialog first so only one is open; with a null context, no dialog
        // appears but the request still goes ahead.
        dismissProgress()
        if (context == null) {
            return
        }
        progressDialog =
            ProgressDialog.show(
                context, "", processingMsg, true, true
            ) { dialog -> dialog.dismiss() }
        // Overrides the cancelable flag given to show, so the back key cannot close the dialog
        // while the order runs.
        progressDialog?.setCancelable(false)
    }


    private fun postResultDelayed(isSuccess: Boolean, msg: String, listener: PayResultListener?) {
        // The one-second delay keeps the dialog up at least that long; the listener runs before
        // the dialog closes.
        mainHandler.postDelayed({
            if (isSuccess) {
                listener?.onSuccess(msg)
            } else {
                listener?.onFailure(msg)
            }
            dismissProgress()
            // Clears everything still queued on this handler, including results posted for other
            // orders.
            mainHandler.removeCallbacksAndMessages(null)
        }, 1000)
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun submitOrder(url: String?, sid: String?, listener: PayResultListener?) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(sid)) {
            showProgress()
            DataRequest(
                UrlBuilder.buildUrl(url),
                object : RequestCallback<VIPProductOrderBean> {
                    override fun loadComplete(request: DataRequest<*, *, VIPProductOrderBean>?) {
                        val result = request?.getResult()
                        if (result != null) {
                            // Only a code that parses to 200 counts as success; the server message
                            // is used when present, otherwise a fixed text.
                            if (TimeUtil.parseInt(result.code) == 200) {
                                var msg = result.msg
                                if (msg == null) {
                                    msg = successMsg
                                }
                                postResultDelayed(true, msg, listener)
                            } else {
                                var msg = result.msg
                                if (msg == null) {
                                    msg = failMsg
                                }
                                postResultDelayed(false, msg, listener)
                            }
                        } else {
                            postResultDelayed(false, failMsg, listener)
                        }
                    }

                    override fun loadFail(request: DataRequest<*, *, VIPProductOrderBean>?) {
                        postResultDelayed(false, failMsg, listener)
                    }

                    override fun postExecut(request: DataRequest<*, *, VIPProductOrderBean>?) {}
                },
                VIPProductOrderBean::class.java, BeanParsers.vipProductOrderParser(), false,
                DataRequest.LOAD_NETWORK
            ).apply {
                setPost(true)
                val map = HashMap<String, String>()
                // The product id is sent as the product_id form field of the POST body.
                map["product_id"] = sid ?: ""
                setParams(map)
                IfengNewsApp.getNetworkClient().submit(this)
            }
        }
    }


}
