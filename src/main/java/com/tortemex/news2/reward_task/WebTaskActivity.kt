/*
 * Hosts a reward task in two WebViews: a page view that shows the task's web content, and a bottom
 * view that loads the start URL and takes event messages. Events from the page view go to the
 * bottom view through postWebMessage as calls to its webViewMessage(type, ...) function. These
 * events are touches, URL changes, finished loads, non-web links and downloads, and most carry the
 * page's back/forward history as JSON. Each view gets a WebTaskInterface built on this activity,
 * and public methods that touch views hand their work to the UI thread with runOnUiThread. Flag
 * setters steer back handling, link and download launching, and whether leaving shows the retain
 * dialog or finishes at once. onTaskComplete reports the reward through RewardVideoRenderManager's
 * callback, and onDestroy releases that callback and both WebViews.
 */
package com.tortemex.news2.reward_task

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ifext.newvideo.R
import com.tortemex.news2.reward_task.countdownbox.RewardCountdownBoxManager
import com.tortemex.news2.reward_task.tuia.RewardTuiaManager
import com.tortemex.news2.reward_task.util.SpanUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import com.jaltavia.app.BaseFragmentActivity
import java.net.URLDecoder
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ClickGuard
import unnamed.GetGoldSuccessDialog2
import unnamed.Logger
import unnamed.RewardDialogFactory
import unnamed.RewardVideoRenderManager
import unnamed.ScreenUtil
import unnamed.SharedPrefs
import unnamed.WebTaskInterface
import unnamed.BeddingStateManager

private const val TAG = "WebTaskActivity"

@NBSInstrumented
class WebTaskActivity : BaseFragmentActivity() {

    /**
     * Start URL from the "URL" extra, read in readPageStatistic; initBottomWebView loads it into
     * the bottom view, not the page view, and skips loading when it is null or empty.
     */
    private var url: String? = null
    /**
     * Task content view; its touches, navigation, links and downloads are reported to
     * bottomWebView, and its history feeds buildHistoryJson.
     */
    private var pageWebView: WebView? = null
    /**
     * Receiver of every webViewMessage and evaluateCallback call; once it is null (after
     * finishTask or onDestroy) those calls are silently dropped.
     */
    private var bottomWebView: WebView? = null
    private var statusPlaceholder: View? = null
    private var titleView: TextView? = null
    private var backButton: ImageView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Makes onPageFinished send "load" at most once per page start, because WebView can report a
     * finish more than once; onPageStarted resets it.
     */
    private var pageLoaded = false
    private var closeButton: View? = null
    /**
     * Created on the first showRetainDialog that has text, then reused for later exits.
     */
    private var retainDialog: GetGoldSuccessDialog2? = null
    private var overlayFrame: FrameLayout? = null
    private var mainLayout: LinearLayout? = null
    /**
     * Non-null while a full-screen view from onShowCustomView is shown; onShowCustomView refuses a
     * second one until onHideCustomView clears this.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Set by reportRewardComplete; here it is only read for the onDestroy log line.
     */
    private var beddingTaskComplete = false
    /**
     * All behaviour flags start true, so everything is on until a setter turns it off;
     * deeplinkEnabled and downloadEnabled only stop the launch, and the messages are still sent.
     */
    private var deeplinkEnabled = true
    private var downloadEnabled = true
    private var goBackEnabled = true
    private var exitConfirmEnabled = true
    private var closeButtonVisible = true
    private var backPressEnabled = true
    /**
     * Empty means leaving through the exit flow finishes at once instead of showing the retain
     * dialog.
     */
    private var retainText = ""

    /**
     * 添加history参数
     */
    fun evaluateCallback(callback: String) {
        // callback is a JavaScript function name run in the bottom view, with the history JSON as
        // one single-quoted string argument; for history a then b with cur 1 it runs
        // cb('{\"cur\":1,\"list\":[\"a\",\"b\"]}'), and with no history it runs cb('').
        runOnUiThread { evaluateCallbackWithHistory(callback) }
    }

    private fun evaluateCallbackWithHistory(callback: String) {
        val jsonString = buildHistoryJson()
        bottomWebView?.evaluateJavascript("$callback('${escapeJsString(jsonString)}')", null)
    }

    /**
     * Makes text safe to place inside a single-quoted JavaScript string literal. Each character is
     * mapped on its own, so it's becomes it\'s and a lone backslash becomes two. U+2028 and U+2029
     * are escaped because JavaScript source treats them as line breaks, which would end the
     * literal.
     */
    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    // 添加隐藏dialog
    fun dismissDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        retainDialog?.let { dlg ->
            if (dlg.isShowing) {
                dlg.dismiss()
            }
        }
    }

    private fun initBottomWebView() {
        bottomWebView = findViewById(R.id.bottomWebView)
        bottomWebView?.settings?.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            textZoom = 100
            allowFileAccess = true
            databaseEnabled = true
        }
        // The bottom view's navigation client is installed through the instrumentation wrapper
        // instead of setting webViewClient directly.
        bottomWebView?.let { NBSWebLoadInstrument.setWebViewClient(it, BottomWebViewClient()) }
        // Exposed to the bottom page's scripts as the global "TaskPage"; the page view gets a
        // separate instance named "Task".
        bottomWebView?.addJavascriptInterface(WebTaskInterface(this), "TaskPage")
        bottomWebView?.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.d(
                    TAG,
                    consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId()
                )
                return super.onConsoleMessage(consoleMessage)
            }

            // Replaces the page's alert with a native dialog. Returning true tells WebView the
            // alert is handled, and because the dialog can't be cancelled, the script's alert call
            // only resumes when the button calls result.confirm.
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                val builder = AlertDialog.Builder(this@WebTaskActivity)
                builder.setMessage(message)
                builder.setPositiveButton("确定") { _, _ ->
                    result.confirm()
                }
                builder.setCancelable(false)
                builder.show()
                return true
            }
        }
        // Without a start URL the bottom view stays blank until loadBottomUrl is called.
        if (!url.isNullOrEmpty()) {
            bottomWebView?.let { NBSWebLoadInstrument.loadUrl(it, url!!) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPageWebView() {
        pageWebView = findViewById(R.id.pageWebView)
        pageWebView?.settings?.apply {
            javaScriptEnabled = true
            // safeBrowsingEnabled exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= 26) {
                safeBrowsingEnabled = false
            }
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            databaseEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            defaultTextEncodingName = "utf-8"
            mediaPlaybackRequiresUserGesture = false
            if (Build.VERSION.SDK_INT >= 24) {
                // Lets https pages load http resources; set only on API 24 and above.
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            textZoom = 100
            allowFileAccess = true
        }

        // Watches the gesture without taking it: onTouch returns false, so the WebView still
        // scrolls and clicks normally. The gesture is reported as touch start, move, up and, for a
        // gesture without movement, a click.
        pageWebView?.setOnTouchListener(object : View.OnTouchListener {
            // Per-gesture state, reset on every ACTION_DOWN.
            var downX = 0f
            var downY = 0f
            var downTime = 0L
            var moved = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        downTime = System.currentTimeMillis()
                        moved = false
                        postWebMessage("webViewTouchStart", "")
                    }

                    // elapsed is the press length in milliseconds. The tap timeout is only logged
                    // and does not decide the click, so a long press that never moved still counts
                    // as webViewClick.
                    MotionEvent.ACTION_UP -> {
                        val elapsed = System.currentTimeMillis() - downTime
                        postWebMessage("webViewTouchUp", "")

                        Logger.w("WebTaskActivity","$moved,$elapsed,,${ViewConfiguration.getTapTimeout()}")

                        if (!moved) {
                            // Raw JSON with no single quotes, so it needs no escaping, e.g.
                            // {"x":120.5,"y":300.0,"time":85} for a press at (120.5, 300) held 85
                            // ms.
                            postWebMessage("webViewClick", "{\"x\":$downX,\"y\":$downY,\"time\":$elapsed}")
                        }
                    }

                    // Once either offset from the down point passes the touch slop, moved stays
                    // true for the rest of the gesture. With a slop of 24 px, a drift of dx 30
                    // marks it moved even if the finger comes back.
                    MotionEvent.ACTION_MOVE -> {
                        // 判断移动距离是否大于系统定义的最小滑动距离
                        val dx = abs((event.x - downX).toDouble()).toFloat()
                        val dy = abs((event.y - downY).toDouble()).toFloat()
                        if (dx > ViewConfiguration.get(this@WebTaskActivity).scaledTouchSlop || dy > ViewConfiguration.get(
                                this@WebTaskActivity
                            ).scaledTouchSlop
                        ) {
                            moved = true
                        }

                        postWebMessage("webViewTouchMove", "")
                    }

                }

                return false
            }
        })

        pageWebView?.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.d(
                    TAG,
                    "taskPage:----->" + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId()
                )
                return super.onConsoleMessage(consoleMessage)
            }

            // API 24 and above animate the bar; older versions set the value directly.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val bar = progressBar
                if (Build.VERSION.SDK_INT >= 24) {
                    bar?.setProgress(newProgress, true)
                } else {
                    bar?.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                titleView?.text = title
            }

            // A second full-screen request while one is showing is refused at once through its own
            // callback. Otherwise the view goes into the overlay, the normal layout is hidden, and
            // the screen is forced to landscape full screen.
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                if (customView != null) {
                    callback.onCustomViewHidden()
                    return
                }
                customView = view
                overlayFrame?.addView(customView)
                overlayFrame?.visibility = View.VISIBLE
                customViewCallback = callback
                mainLayout?.visibility = View.GONE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                hideSystemUi()
            }

            override fun onHideCustomView() {
                // The overlay is hidden even when no custom view is active; the rest only runs
                // when one is shown. Orientation is then forced to portrait, not restored to what
                // it was before.
                overlayFrame?.visibility = View.GONE
                if (customView == null) return
                customView?.visibility = View.GONE
                overlayFrame?.removeView(customView)
                customViewCallback?.onCustomViewHidden()
                customView = null
                mainLayout?.visibility = View.VISIBLE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                showSystemUi()
                super.onHideCustomView()
            }

            // A blank 1x1 bitmap serves as the poster shown before a video plays.
            override fun getDefaultVideoPoster(): Bitmap {
                val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                return bitmap
            }
        }

        pageWebView?.let { webView -> NBSWebLoadInstrument.setWebViewClient(webView, object : NBSWebViewClient() {
            // Joining with "','" splits the string into separate JavaScript arguments, so the
            // bottom view runs webViewMessage('urlChange','<url>','<history>'); each part is
            // escaped first so a quote in the URL can't break the call.
            override fun onPageStarted(view: WebView?, urls: String, favicon: Bitmap?) {
                super.onPageStarted(view, urls, favicon)
                Logger.d(TAG, "onPageStarted: $urls")
                progressBar?.visibility = View.VISIBLE
                pageLoaded = false
                val jsonString = buildHistoryJson()
                Logger.d(TAG, "history:onPageStarted $jsonString")
                val args = arrayOf(escapeJsString(urls), escapeJsString(jsonString))
                postWebMessage("urlChange", args.joinToString("','"))
            }

            override fun onPageFinished(view: WebView, urls: String) {
                super.onPageFinished(view, urls)
                // Only a finish at full progress counts, e.g. a finish reported at progress 80 is
                // ignored and a later one at 100 sends "load".
                if (view.progress == 100 && !pageLoaded) {
                    progressBar?.visibility = View.GONE
                    pageLoaded = true
                    Logger.d(TAG, "onPageFinished: $urls---${view.progress}")
                    val jsonString = buildHistoryJson()
                    Logger.d(TAG, "history: $jsonString")
                    val args = arrayOf(escapeJsString(urls), escapeJsString(jsonString))
                    postWebMessage("load", args.joinToString("','"))
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) {
                    // 处理其他协议的 URL
                    val args = arrayOf(escapeJsString(url), escapeJsString(buildHistoryJson()))
                    val msg = args.joinToString("','")
                    postWebMessage("openDeeplink", msg)
                    if (deeplinkEnabled) {
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                            postWebMessage("openDeeplinkStart", msg)
                        } catch (e: Exception) {
                            Logger.e(TAG, e.message ?: "")
                            postWebMessage("openDeeplinkError", msg)
                        }
                    }
                    return true
                }
                // Web and javascript URLs follow the default WebView handling.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)

            }
        }) }
        pageWebView?.addJavascriptInterface(WebTaskInterface(this), "Task")

        // The WebView downloads nothing itself. The URL is reported as "down" and, when
        // downloadEnabled is true, handed to another app with ACTION_VIEW, followed by downStart
        // on success or downError on failure.
        pageWebView?.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                Logger.d(TAG, "下载 url--->$url")
                val args = arrayOf(escapeJsString(url), escapeJsString(buildHistoryJson()))
                val msg = args.joinToString("','")
                postWebMessage("down", msg)
                if(downloadEnabled) {
                    try {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                        postWebMessage("downStart", msg)
                    } catch (e: Exception) {
                        Logger.e(TAG, e.message ?: "")
                        postWebMessage("downError", msg)
                    }
                }
            }
        })
    }

    private fun initViews() {
        // The result of this lookup is not used.
        findViewById<View>(R.id.web_task_top_bar)
        statusPlaceholder = findViewById(R.id.web_task_status_placeholder)
        titleView = findViewById(R.id.navi_title_view)
        backButton = findViewById(R.id.back)
        progressBar = findViewById(R.id.progressBar)
        val statusBarHeight: Int = ScreenUtil.getStatusBarHeight(this)
        // Posted so the height is applied after the placeholder is laid out and has layout params.
        statusPlaceholder?.post {
            setStatusPlaceholderHeight(statusBarHeight)
        }
        backButton?.setOnClickListener {onBackClick(it) }
        progressBar?.visibility = View.GONE
    }

    /**
     * 执行js操作
     *
     * @param value js 函数
     */
    fun evaluateJs(value: String) {
        runOnUiThread { evaluateJsValue(value) }
    }

    /**
     * The value is URL-encoded JavaScript that is trimmed, decoded and run in the page view, e.g.
     * alert%281%29 runs alert(1). Decoding turns '+' into a space, so a literal plus must come as
     * %2B. Malformed input such as %zz is caught and logged, and an empty value does nothing.
     */
    private fun evaluateJsValue(value: String) {
        if (value.isNotEmpty()) {
            try {
                val trimmedValue = value.trim { it <= ' ' }
                val decodedValue = URLDecoder.decode(trimmedValue)
                Logger.d(TAG, "Received value from JavaScript: $decodedValue")
                pageWebView?.evaluateJavascript(decodedValue, null)
            } catch (e: Exception) {
                Logger.e(TAG, "evaluateJs failed: " + (e.message ?: ""))
            }
        }
    }

    fun loadBottomUrl(value: String?) {
        if (value == null) {
            return
        }
        // Null is ignored; on the UI thread the bottom view's history is cleared before the new
        // URL loads.
        runOnUiThread { loadBottomUrlOnUi(value) }
    }

    private fun loadBottomUrlOnUi(value: String) {
        // clearBottomHistory posts its work, so the clear runs after this loadUrl call has
        // returned.
        clearBottomHistory()
        bottomWebView?.let { NBSWebLoadInstrument.loadUrl(it, value) }
    }

    fun loadUrl(value: String?) {
        if (value == null) {
            return
        }
        // Unlike loadBottomUrl, the page view keeps its history, so the new URL becomes another
        // back entry.
        runOnUiThread { loadPageUrlOnUi(value) }
    }

    private fun loadPageUrlOnUi(value: String) {
        pageWebView?.let { NBSWebLoadInstrument.loadUrl(it, value) }
    }

    override fun readPageStatistic() {
        super.readPageStatistic()
        try {
            // A missing or non-String extra makes the cast throw; it is caught and url stays null,
            // which leaves the bottom view unloaded.
            url = getExtra("URL") as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * message is inserted unescaped between single quotes, so callers escape each part with
     * escapeJsString and may pass several arguments pre-joined with "','". An empty message
     * produces webViewMessage('type','').
     */
    fun postWebMessage(type: String, message: String) {
        Logger.d(TAG, "Received value from message: $type  $message")
        runOnUiThread { sendWebViewMessageOnUi(type, message) }
    }

    private fun sendWebViewMessageOnUi(type: String, message: String) {
        bottomWebView?.let {
            Logger.d(TAG, "evaluateJavascript: webViewMessage('$type','$message')")
            bottomWebView?.evaluateJavascript(
                "webViewMessage('" +
                        type +
                        "','" +
                        message + "')", null
            )
        }
    }

    private fun setStatusPlaceholderHeight(height: Int) {
        val params =
            statusPlaceholder?.layoutParams
        // The height is only changed when the placeholder sits in a LinearLayout; other params are
        // written back unchanged.
        if (params is LinearLayout.LayoutParams) {
            params.height = height
        }
        statusPlaceholder?.layoutParams = params
    }

    /**
     * Clicks within 500 ms of the previous one, as judged by ClickGuard, are dropped; the
     * instrumentation enter/exit pair brackets every path.
     */
    private fun onBackClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (ClickGuard.isFastDoubleClick(500)) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        handleBack()
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onCloseClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (ClickGuard.isFastDoubleClick(500)) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        requestExit()
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onDialogConfirm(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onDialogCancel(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The retain dialog's third button leaves the task.
     */
    private fun onDialogRetainClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        finishTask()
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Reverses hideSystemUi when the full-screen view closes.
     */
    private fun showSystemUi() {
        actionBar?.apply {
            setDisplayShowHomeEnabled(false)
            show()
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setBottomWebVisible(visible: Boolean) {
        runOnUiThread { setBottomWebVisibilityOnUi(visible) }
    }

    private fun setBottomWebVisibilityOnUi(visible: Boolean) {
        if (visible) {
            bottomWebView?.visibility = View.VISIBLE
        } else {
            bottomWebView?.visibility = View.GONE
        }
    }

    /**
     * The height is in pixels; nothing happens if the bottom view has no layout params yet.
     */
    fun setBottomWebHeight(height: Int) {
        runOnUiThread { setBottomWebHeightOnUi(height) }
    }

    private fun setBottomWebHeightOnUi(height: Int) {
        val layoutParams = bottomWebView?.layoutParams
        layoutParams?.height = height
        bottomWebView?.layoutParams = layoutParams
    }


    private fun hideSystemUi() {
        actionBar?.apply {
            setDisplayShowHomeEnabled(false)
            hide()
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * The plain flag setters only store the value, which later UI-thread code such as handleBack
     * or the link and download handlers reads.
     */
    fun setExitConfirmEnabled(enabled: Boolean) {
        exitConfirmEnabled = enabled
    }

    fun setDownloadEnabled(enabled: Boolean) {
        downloadEnabled = enabled
    }

    fun setDeeplinkEnabled(enabled: Boolean) {
        deeplinkEnabled = enabled
    }

    fun setGoBackEnabled(enabled: Boolean) {
        goBackEnabled = enabled
    }

    /**
     * The value is stored as well as applied, so a call before onCreate finds the button still
     * null, and onCreate applies the stored flag once the button exists.
     */
    fun setCloseButtonVisible(closeBtnVisible: Boolean) {
        closeButtonVisible = closeBtnVisible
        runOnUiThread { updateCloseButtonVisibility() }
    }

    private fun updateCloseButtonVisibility() {
        if (closeButtonVisible) {
            closeButton?.visibility = View.VISIBLE
        } else {
            closeButton?.visibility = View.GONE
        }
    }

    /**
     * Not stored, so a call made before initViews finds backButton null and has no lasting effect.
     */
    fun setBackButtonVisible(backBtnVisible: Boolean) {
        runOnUiThread { updateBackButtonVisibility(backBtnVisible) }
    }

    private fun updateBackButtonVisibility(backBtnVisible: Boolean) {
        if (backBtnVisible) {
            backButton?.visibility = View.VISIBLE
        } else {
            backButton?.visibility = View.GONE
        }
    }

    fun setBackPressEnabled(enabled: Boolean) {
        backPressEnabled = enabled
    }

    /**
     * Updates the text of a showing dialog; otherwise the next showRetainDialog uses it.
     */
    fun setRetainText(retainTxt: String) {
        retainText = retainTxt
        runOnUiThread { updateRetainDialogText(retainTxt) }
    }

    private fun updateRetainDialogText(retainTxt: String) {
        if (retainDialog != null) {
            if (retainDialog!!.isShowing) {
                retainDialog?.setMessage(SpanUtils.toSpanned(retainTxt))
            }
        }
    }

    /**
     * Runs on the caller's thread; inside this class it is only reached from onExitRequestOnUi on
     * the UI thread. An empty retainText skips the dialog and finishes the task.
     */
    fun showRetainDialog() {
        if (retainText.isNotEmpty()) {
            if (retainDialog == null) {
                retainDialog = RewardDialogFactory.instance.createTextDialog(
                    this,
                    SpanUtils.toSpanned(retainText),
                    { v -> onDialogConfirm(v) },
                    { v -> onDialogCancel(v) },
                    { v -> onDialogRetainClick(v) },
                    false
                )
            }
            retainDialog?.setMessage(SpanUtils.toSpanned(retainText))
            retainDialog?.show()
        } else {
            finishTask()
        }
    }

    fun onTaskComplete(ecpm: String, transId: String) {
        if (BeddingStateManager.instance.isBedding()) {
            BeddingStateManager.instance.setBedding(true)
        }
        // When RewardCountdownBoxManager reports its time reduction done, it is told the page
        // state changed with true before the reward is reported.
        if (RewardCountdownBoxManager.isReduceTimeDone()) {
            RewardCountdownBoxManager.onPageStateChanged(true)
        }
        Logger.e(TAG, "taskComplete: $ecpm , $transId")
        runOnUiThread { reportRewardComplete(transId, ecpm) }
    }

    /**
     * Both reward calls are skipped when no callback is registered. isBedding is always "1" and
     * the verify call always passes true and 100f, while ecpm and transId come from the caller
     * unchanged.
     */
    private fun reportRewardComplete(transId: String, ecpm: String) {
        beddingTaskComplete = true

        val videoTrackMap: MutableMap<String, Any> = HashMap()
        videoTrackMap["transId"] = transId
        videoTrackMap["isBedding"] = "1"
        videoTrackMap["beddingTaskKey"] = SharedPrefs.getGoPuDiData()
        videoTrackMap["ecpm"] = ecpm
        Logger.e(
            TAG,
            "OhayooRewardVideoRender.mRewardVideoAdCallback==null---->" + (RewardVideoRenderManager.getRewardCallback() == null)
        )
        RewardVideoRenderManager.getRewardCallback()?.onRewardVerify(
            RewardVideoRenderManager.getRewardInfo(),
            true,
            100f,
            SharedPrefs.getGoPuDiData(),
            videoTrackMap
        )
        RewardVideoRenderManager.getRewardCallback()?.onTaskComplete()
    }

    /**
     * super is not called, so the system back key never finishes the activity directly. It runs
     * handleBack when backPressEnabled is true and is ignored otherwise.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if(backPressEnabled) {
            handleBack()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orient = newConfig.orientation
    }

    /**
     * Views are set up before both WebViews and before closeButton is found, so the clients'
     * progress and title views exist. setCloseButtonVisible then applies any visibility stored
     * before creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_activity_web_task)
        initViews()
        initPageWebView()
        initBottomWebView()

        overlayFrame =
            findViewById(R.id.overlay_frame_layout)
        mainLayout =
            findViewById(R.id.main_linear_layout)
        closeButton = findViewById(R.id.close)
        setCloseButtonVisible(closeButtonVisible)
        closeButton?.setOnClickListener { onCloseClick(it) }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * The reward callback is released and cleared so it is not kept after this screen, and the
     * RewardTuiaManager destroy listener is called once and then cleared. After finishTask both
     * views are already null, so the destroy calls do nothing.
     */
    override fun onDestroy() {
        Logger.e(TAG, "onDestroy()  beddingTaskComplete: $beddingTaskComplete")
        if (RewardVideoRenderManager.getRewardCallback() != null) {
            RewardVideoRenderManager.getRewardCallback()?.release()
            RewardVideoRenderManager.setRewardCallback(null)
        }
        if (RewardTuiaManager.instance
                .destroyListener != null
        ) {
            RewardTuiaManager.instance
                .destroyListener?.onDestroy()
            RewardTuiaManager.instance.destroyListener = null
        }
        destroyWebView(pageWebView)
        destroyWebView(bottomWebView)
        pageWebView = null
        bottomWebView = null
        super.onDestroy()

    }

    /**
     * Pausing and resuming both WebViews with the activity suspends and restarts their timers and
     * media.
     */
    override fun onPause() {
        super.onPause()
        pageWebView?.onPause()
        bottomWebView?.onPause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        pageWebView?.onResume()
        bottomWebView?.onResume()
        NBSAppInstrumentation.activityResumeEndIns()

    }

    /**
     * Steps back in the page view when going back is allowed and possible, e.g. with history a, b,
     * c at c it moves to b; otherwise it starts the exit flow.
     */
    private fun handleBack() {
        if (goBackEnabled && pageWebView?.canGoBack() == true) {
            pageWebView?.goBack()
        } else {
            requestExit()
        }
    }

    fun clearBottomHistory() {
        bottomWebView?.let { webView ->
            webView.post {
                clearBottomHistoryOnUi(webView)
            }
        }
    }

    private fun clearBottomHistoryOnUi(webView: WebView) {
        webView.clearHistory()
    }

    fun clearPageHistory() {
        pageWebView?.let { webView ->
            webView.post {
                clearPageHistoryOnUi(webView)
            }
        }
    }

    private fun clearPageHistoryOnUi(webView: WebView) {
        webView.clearHistory()
    }

    private fun requestExit() {
        runOnUiThread { onExitRequestOnUi() }
    }

    /**
     * With exit confirmation off, leaving finishes at once; with it on, showRetainDialog decides,
     * and still finishes at once when retainText is empty.
     */
    private fun onExitRequestOnUi() {
        if (!exitConfirmEnabled) {
            finishTask()
        } else {
            showRetainDialog()
        }
    }

    /**
     * Clears history, form data and SSL choices before destroy; a null view is skipped.
     */
    private fun destroyWebView(webView: WebView?) {
        webView?.let {
            it.clearHistory()
            it.clearFormData()
            it.clearSslPreferences()
            it.destroy()
        }
    }

    /**
     * The fields are nulled so later postWebMessage, evaluateJs or load calls find no view and do
     * nothing.
     */
    fun finishTask() {
        runOnUiThread {
            destroyWebView(pageWebView)
            destroyWebView(bottomWebView)
            pageWebView = null
            bottomWebView = null
            finish()
        }
    }

    /**
     * Builds {"cur":index,"list":[urls]} from the page view's back/forward list; after visiting a,
     * then b, then going back, it gives {"cur":0,"list":["a","b"]}. It returns an empty string
     * when there is no page view, the list is empty, or anything throws.
     */
    private fun buildHistoryJson(): String {
        return try {
            val webBackForwardList = pageWebView?.copyBackForwardList()
            val currentIndex = webBackForwardList?.currentIndex
            val historyArray = JSONArray()
            val json = JSONObject().apply {
                put("cur", currentIndex)
                put("list", historyArray)
            }

            if (webBackForwardList != null && webBackForwardList.size > 0) {
                for (i in 0 until webBackForwardList.size) {
                    val item = webBackForwardList.getItemAtIndex(i)
                    item?.let {
                        val itemUrl = it.url
                        historyArray.put(itemUrl)
                        Logger.d("WebViewHistory", "URL at index $i: $itemUrl")
                    }
                }
                json.toString() // 将 JSONObject 转换为字符串
            } else {
                Logger.d("WebViewHistory", "No history items found.")
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The touch and key overrides and the lifecycle methods below only add instrumentation calls
     * around the default behaviour.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
