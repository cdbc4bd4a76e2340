// Stand-in for the carrier one-tap login SDK's JavaScript bridge (cn.com.chinatelecom): the web
// view that its callback scripts are loaded into, or the callback used when there is none.
package cn.com.chinatelecom.account.api;

import android.webkit.WebView;

public class CtAccountJsBridge {
    public WebView mWebView;
    public JsCallback callback;

    public CtAccountJsBridge(WebView webView, JsCallback callback) {
        this.mWebView = webView;
        this.callback = callback;
    }
}
