package com.tortemex.news2.reward_task

import android.webkit.WebView
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import unnamed.Logger

/**
 * The client of WebTaskActivity's bottom (task panel) page: every link the panel follows stays in
 * the panel.
 */
internal class BottomWebViewClient : NBSWebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Logger.d("WebTaskActivity", "bottom onPageFinished: $url")
    }
}
