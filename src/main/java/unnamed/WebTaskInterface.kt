/*
 * Exposes WebTaskActivity operations to JavaScript running in a WebView, with one bridge method
 * per action. Each method marked @JavascriptInterface can be called from page script, and it
 * forwards its arguments to the activity, sometimes after logging them. Flag-style arguments
 * arrive as strings: only "1" maps to true, and any other value, including "true", maps to false.
 * The WebView calls these methods on its own bridge thread, not the main thread.
 */
package unnamed

import android.webkit.JavascriptInterface
import android.widget.Toast
import com.tortemex.news2.reward_task.WebTaskActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 提供给 js 调用的方法
 */
@NBSInstrumented
class WebTaskInterface(mContext: WebTaskActivity) {

    /**
     * This is the single target of every bridge call; it is a public, reassignable field, so
     * replacing it redirects all later calls.
     */
    @JvmField
    var activity: WebTaskActivity = mContext

    /**
     * 关闭页面
     */
    @JavascriptInterface
    fun closeWebPage() {
        activity.finishTask()
    }

    /**
     * 打开页面
     */
    @JavascriptInterface
    fun openUrl(url: String) {
        Logger.log("WebTaskInterface", "openUrl: $url")
        // The URL is logged before it is loaded, so the log entry appears even if loading fails.
        activity.loadUrl(url)
    }

    @JavascriptInterface
    fun loadTask(url: String) {
        // The URL goes to loadBottomUrl, not loadUrl as in openUrl.
        activity.loadBottomUrl(url)
    }

    /**
     * 发送消息
     */
    @JavascriptInterface
    fun message(type: String, data: String) {
        Logger.log("WebTaskInterface", "message: $type data:$data")
        // Type and data pass through as unparsed strings; their meaning is decided by
        // postWebMessage.
        activity.postWebMessage(type, data)
    }

    /**
     * 隐藏挽留弹窗
     */
    @JavascriptInterface
    fun hideRetainDialog() {
        activity.dismissDialog()
    }

    /**
     * 获取页面历史栈
     */
    @JavascriptInterface
    fun getPageHistoryList(callback: String) {
        // The callback argument is handed over unchanged; evaluateCallback decides how it is used.
        activity.evaluateCallback(callback)
    }

    /**
     * 清除底部 WebView 历史栈
     */
    @JavascriptInterface
    fun clearBottomWebViewHistory() {
        activity.clearBottomHistory()
    }

    /**
     * 清除上部 WebView 历史栈
     */
    @JavascriptInterface
    fun clearPageWebViewHistory() {
        activity.clearPageHistory()
    }

    /**
     * 设置挽留弹窗展示文案
     */
    @JavascriptInterface
    fun setRetainUserTxt(retainUserTxt: String) {
        activity.setRetainText(retainUserTxt)
    }

    /**
     * 是否显示关闭按钮
     */
    @JavascriptInterface
    fun setIsCanWebClose(flag: String) {
        // Example: setIsCanWebClose("1") makes the close button visible, while "0", "" or "yes"
        // hide it.
        activity.setCloseButtonVisible(flag == "1")
    }

    /**
     * 显示返回按钮
     */
    @JavascriptInterface
    fun setIsShowBack(flag: String) {
        activity.setBackButtonVisible(flag == "1")
    }

    /**
     * 物理返回按钮是否可点击
     */
    @JavascriptInterface
    fun setPhysicsBackEnable(flag: String) {
        activity.setBackPressEnabled(flag == "1")
    }

    /**
     * 是否展示退出弹窗
     */
    @JavascriptInterface
    fun setIsBackShowDialog(flag: String) {
        activity.setExitConfirmEnabled(flag == "1")
    }

    /**
     * 底部栏web显示状态
     */
    @JavascriptInterface
    fun setBottomVisible(flag: String) {
        Logger.log("WebTaskInterface", "setBottomVisible: $flag")
        activity.setBottomWebVisible(flag == "1")
    }

    /**
     * 设置底部栏高度
     */
    @JavascriptInterface
    fun setBottomWebViewHeight(flag: Int) {
        // Unlike the other setters, this one takes an Int and passes it through without any check
        // on its range.
        activity.setBottomWebHeight(flag)
    }

    /**
     * 设置是否能启动下载
     */
    @JavascriptInterface
    fun setIsCanDownFile(flag: String) {
        activity.setDownloadEnabled(flag == "1")
    }

    /**
     * 设置是否能启动外部应用
     */
    @JavascriptInterface
    fun setIsCanOpenDplink(flag: String) {
        activity.setDeeplinkEnabled(flag == "1")
    }

    /**
     * 设置是否能返回
     */
    @JavascriptInterface
    fun setIsCanWebBack(flag: String) {
        activity.setGoBackEnabled(flag == "1")
    }

    @JavascriptInterface
    fun taskComplete(ecmp: String, transId: String) {
        // Both identifiers are forwarded as received, with no validation or logging.
        activity.onTaskComplete(ecmp, transId)
    }

    @JavascriptInterface
    fun showToast(text: String?) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun jsToInject(code: String) {
        // The script text from the page is passed directly to evaluateJs.
        activity.evaluateJs(code)
    }
}
