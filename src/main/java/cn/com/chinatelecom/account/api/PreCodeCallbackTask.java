/*
 * Hands a callback id back to page script: when the bridge has a WebView, it loads a javascript:
 * URL that calls ejsBridge.callbackPreCode with the id as a single-quoted argument. The id is
 * escaped first so no character can end the literal early. The agent's preRunMethod and
 * sufRunMethod calls wrap the body.
 */
package cn.com.chinatelecom.account.api;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.Locale;

@NBSInstrumented
public final class PreCodeCallbackTask implements Runnable{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public CtAccountJsBridge bridge;
    public String callbackId;
    public PreCodeCallbackTask(CtAccountJsBridge bridge,String callbackId){
        this.bridge = bridge;
        this.callbackId = callbackId;
    }
    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The WebView is checked first, so the callback field matters only when no WebView is set;
        // with neither set the task does nothing.
        if(bridge.mWebView != null){
            String url = "javascript:ejsBridge.callbackPreCode('"+escapeJs(callbackId)+"')";
            NBSWebLoadInstrument.loadUrl(bridge.mWebView, url);
        }else if(bridge.callback != null) {
            JsCallback jsCallback = bridge.callback;
            String url = "javascript:ejsBridge.callbackPreCode('"+escapeJs(callbackId)+"')";
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
