/*
 * Reports a callback id to page script by loading a javascript: URL into the bridge's WebView that
 * calls ejsBridge.callbackPreCodeParams with the escaped id inside single quotes. When there is no
 * WebView, it falls back to checking the bridge's callback field. The agent's instrumentation
 * calls wrap the run body.
 */
package cn.com.chinatelecom.account.api;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.Locale;

@NBSInstrumented
public final class PreCodeParamsCallbackTask implements Runnable{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public CtAccountJsBridge bridge;
    public String callbackId;
    public PreCodeParamsCallbackTask(CtAccountJsBridge bridge,String callbackId){
        this.bridge = bridge;
        this.callbackId = callbackId;
    }
    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // With a WebView present the callback field is never read; if both are null, run only
        // performs the instrumentation calls.
        if(bridge.mWebView != null){
            String url = "javascript:ejsBridge.callbackPreCodeParams('"+escapeJs(callbackId)+"')";
            NBSWebLoadInstrument.loadUrl(bridge.mWebView, url);
        }else if(bridge.callback !=null ){
            JsCallback jsCallback = bridge.callback;
            String url = "javascript:ejsBridge.callbackPreCodeParams('"+escapeJs(callbackId)+"')";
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
