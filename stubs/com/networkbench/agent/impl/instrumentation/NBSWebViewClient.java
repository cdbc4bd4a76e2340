// Stand-in for the APM agent's WebViewClient base class: a plain WebViewClient, so every call
// reaches the subclass and the platform as it would without the agent.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
