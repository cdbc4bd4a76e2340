// Stand-in for the APM agent's WebView hooks: each call goes straight on to the WebView.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public final class NBSWebLoadInstrument {

    private NBSWebLoadInstrument() {
    }

    /** Loads url in view when it is a WebView; any other view is left alone. */
    public static void loadUrl(View view, String url) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url);
        }
    }

    public static void loadUrl(View view, String url, Map<String, String> headers) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url, headers);
        }
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
