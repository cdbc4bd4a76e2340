/*
 * Hosts an embedded WebView inside a channel list row and links it to page JavaScript in both
 * directions. setupWebView configures the view, registers a JsBridge under the name grounds with
 * this holder as its dispatch listener, and loads the URL unless the shared LoadedUrlCache shows
 * the same WebView already loaded it. Requests from the page to open content come back through
 * dispatch or dispatchParams, which post an OpenRunnable to the UI thread; it builds an Extension
 * and hands it to IntentRouter. onShow, onHide, onPause, onResume and window focus changes feed
 * setExposed, which reports actual visibility changes to the page.
 */
package com.tortemex.news2.channel.holder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortemex.news2.Config;
import com.tortemex.news2.advertise.JsBridge;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.IfengWebView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityStack;
import unnamed.IntentRouter;
import unnamed.Logger;
import unnamed.UrlUtil;
import unnamed.ViewLifecycle;

/**
 * 内嵌 webview item 的 ViewHolder
 */
@NBSInstrumented
public class HtmlViewHolder extends BaseChannelViewHolder implements JsBridge.DispatchListener, ViewLifecycle {
    /**
     * Assigned in initViews. setupWebView, the focus-listener methods and the activity fallbacks
     * all dereference it, so initViews must run first.
     */
    public IfengWebView webView;
    /**
     * Created anew on each setupWebView call. OpenRunnable.run reads its page ref when a request
     * carried none, so the dispatch paths need setupWebView to have run.
     */
    public JsBridge jsBridge;
    /**
     * Channel passed to setupWebView. It is forwarded to IntentRouter only for non-web opens; web
     * opens pass null instead.
     */
    public Channel channel;
    /**
     * Only setExposed changes this, and each change is paired with a JavaScript notification to
     * the page.
     */
    public boolean exposed = false; // WebView 是否可见，需要结合 visibility 和 WindowFocus 综合判断。
    /**
     * True between onShow and onHide. onResume and a regained window focus restore exposure to
     * this value rather than to true, so a hidden row stays unexposed.
     */
    public boolean attached = false;

    /**
     * Registered only while the row is shown. Example: a shown row loses focus, so
     * setExposed(false) tells the page false. When focus returns while attached, setExposed(true)
     * tells it true again.
     */
    public IfengWebView.OnWindowFocusChangedListener focusListener = hasFocus -> {
        if (hasFocus) {
            setExposed(attached);
        } else {
            setExposed(false);
        }
    };

    /**
     * Process-wide record of the URL each WebView last loaded, keyed by the WebView's hashCode, so
     * rebinding a row with the same URL skips a reload. It is backed by a ConcurrentHashMap.
     * Nothing here removes entries; they are only added or replaced.
     */
    public static class LoadedUrlCache {

        /**
         * Holds the single shared instance, created when this nested class is first initialized.
         */
        public static class InstanceHolder {
            public static LoadedUrlCache instance = new LoadedUrlCache();

            public static LoadedUrlCache get() {
                return instance;
            }
        }

        public static LoadedUrlCache get() {
            return InstanceHolder.get();
        }


        public ConcurrentHashMap<Integer, String> urls;

        public LoadedUrlCache() {
            urls = new ConcurrentHashMap<>();
        }

        /**
         * Returns true only when an entry exists for this hash and equals url exactly; an empty
         * cached value or a different URL counts as not loaded. Example: after markLoaded(h, "a"),
         * isLoaded(h, "a") is true and isLoaded(h, "b") is false.
         */
        public boolean isLoaded(int webViewHashCode, String url) {
            if (!urls.containsKey(webViewHashCode)) {
                return false;
            }
            String cachedUrl = urls.get(webViewHashCode);
            if (TextUtils.isEmpty(cachedUrl) || !cachedUrl.equals(url)) {
                return false;
            }
            return true;
        }

        /**
         * Replaces any earlier URL for the same hash, so only the latest load per WebView is
         * remembered.
         */
        public void markLoaded(int webViewHashCode, String url) {
            urls.put(webViewHashCode, url);
        }

    }

    public HtmlViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Builds the call text from the boolean, for example grounds_webviewActiveCallback(true), and
     * runs it in the page. It does nothing while webView is still null.
     */
    public final void notifyExposeChanged(boolean exposed) {
        Logger.log("HtmlViewHolder", "onWebViewExposeChanged  isExpose = " + exposed);
        if (webView != null) {
            // 调用 js 接口
            webView.evaluateJavascriptCompat("grounds_webviewActiveCallback(" + exposed + ")");
        }
    }

    public final void addFocusListener() {
        webView.setOnWindowFocusChangedListener(focusListener);
    }

    public final void removeFocusListener() {
        webView.setOnWindowFocusChangedListener(null);
    }


    /**
     * Notifies the page only on a real change. Repeated calls with the same value send nothing,
     * for example onHide after onPause.
     */
    public void setExposed(boolean exposed) {
        if (this.exposed != exposed) {
            this.exposed = exposed;
            notifyExposeChanged(exposed);
        }
    }

    @Override
    public void onPause() {
        // Pausing always reports not exposed. attached is left unchanged so that onResume can
        // restore the earlier state.
        setExposed(false);
    }

    @Override
    public void onResume() {
        setExposed(attached);
    }

    @Override
    public void initViews(View itemView) {
        // Runs the base class's view setup first, then looks up the WebView that every other
        // method here uses.
        super.initViews(itemView);
        webView = (IfengWebView) itemView.findViewById(R.id.web_view);
    }

    @Override
    public void onShow() {
        super.onShow();
        // attached is set before the listener is added, so a focus event that arrives right away
        // restores exposure to true.
        attached = true;
        addFocusListener();
        setExposed(true);
    }

    @Override
    public void onHide() {
        super.onHide();
        // The listener is removed before exposure is cleared, so later focus events on a hidden
        // row cannot mark it exposed again.
        attached = false;
        removeFocusListener();
        setExposed(false);
    }

    @Override
    public void dispatch(String type, String url, String category, String err_url, String document_id) {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity == null) {
            Context context = webView.getContext();
            activity = (Activity) context;
        }
        if (activity != null) {
            activity.runOnUiThread(new OpenRunnable(type, url, err_url, document_id, category));
        }
    }

    @Override
    public void dispatchParams(Map<String, String> map) {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity == null) {
            Context context = webView.getContext();
            activity = (Activity) context;
        }
        if (activity != null) {
            activity.runOnUiThread(new OpenRunnable(map));
        }
    }

    /**
     * Carries one open request from the page. run chooses between opening a web page and opening
     * typed content, and routes either through IntentRouter.
     */
    @NBSInstrumented
    public class OpenRunnable implements Runnable {
        public String type;
        public String url;
        public String errUrl;
        public String documentId;
        public String category;
        public String id;
        public String showtype;
        public String refType;
        public String h5Json;
        public String pageRef;
        public String pageTag;
        public String programId;
        public String position;
        public String openType;
        public String navId;

        /**
         * Positional form used by dispatch. The map-only fields such as pageRef, position,
         * showtype and navId stay null, so run falls back to the bridge's page ref. A null err_url
         * is replaced with a fixed default.
         */
        public OpenRunnable(String type, String url, String err_url, String documentId, String category) {
            this.type = type;
            this.url = url;
            this.errUrl = err_url == null? "http:\\www.newsportal.example" : err_url;
            this.documentId = documentId;
            this.category = category;
        }

        /**
         * Map form used by dispatchParams. The keys reftype, ref, tag, programid and js_h5Json
         * fill refType, pageRef, pageTag, programId and h5Json. Any missing key leaves its field
         * null. errUrl, documentId and category are not set by this constructor.
         */
        public OpenRunnable(Map<String, String> params) {
            this.id = params.get("id");
            this.showtype = params.get("showtype");
            this.refType = params.get("reftype");
            this.url = params.get("url");
            this.type = params.get("type");
            this.h5Json = params.get("js_h5Json");
            this.pageRef = params.get("ref");
            this.pageTag = params.get("tag");
            this.programId = params.get("programid");
            this.position = params.get("position"); //rNum
            this.openType = params.get("openType");
            this.navId = params.get("navId");
        }

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect() ;
        @Override
        public void run() {
            // Each exit from run, including the two early returns, ends with sufRunMethod to pair
            // with this call.
            NBSRunnableInstrumentation.preRunMethod(this);
            // When the request carried no page ref, the one held by the JsBridge is used.
            if (this.pageRef == null) {
                pageRef = jsBridge.getPageRef();
            }


            Activity activity = ActivityStack.getInstance().getCurrentActivity();
            if (activity == null) {
                Context context = webView.getContext();
                activity = (Activity) context;
            }
            // The statistics bean belongs to the new Extension, so h5Json and the setters below
            // travel with it to IntentRouter.
            Extension extension = new Extension();
            PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
            pageStatisticBean.setH5Json(h5Json);
            // A type of exactly "web" opens a page URL. Any other type, including null, takes the
            // content branch.
            if ("web".equals(type)) {
                if (TextUtils.isEmpty(this.url)) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }
                // The query parameter isFull=1 hides the toolbar, as in a URL ending in ?isFull=1.
                // Any other value, or no parameter, keeps the default toolbar.
                String isFullValue = Uri.parse(url).getQueryParameter("isFull");
                //判断是否全屏打开
                extension.setType("web");
                Bundle mBundle = new Bundle();
                mBundle.putString("URL", this.url);
                if ("1".equals(isFullValue)) {
                    mBundle.putBoolean("is_show_toolbar", false);
                }
                mBundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
                pageStatisticBean.setRef(pageRef);
                pageStatisticBean.setTag(pageTag);
                pageStatisticBean.setRnum(position);
                pageStatisticBean.setShowtype(showtype);
                pageStatisticBean.setReftype(refType);

                // The web branch passes no channel, unlike the content branch below.
                IntentRouter.open(activity, extension, 6, null, mBundle);

            } else {
                if (TextUtils.isEmpty(this.url)) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }

                extension.setType(this.type);
                extension.setUrl(url);
                extension.setNavId(navId);
                // 先取url中的aid,如果取不到，再用url代替
                try {
                    // The aid query parameter replaces any documentId given to the constructor.
                    // Example: a URL with ?aid=123 gives documentId 123. A URL without aid yields
                    // null, and the check below then uses the whole URL. The constructor value
                    // survives only if parsing throws and that value is not empty.
                    documentId = Uri.parse(url).getQueryParameter("aid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(this.documentId)) {
                    documentId = url;
                }
                extension.setDocumentId(documentId);
                extension.setCategory(category);
                Bundle mBundle = new Bundle();
                pageStatisticBean.setRef(pageRef);
                pageStatisticBean.setTag(pageTag);
                pageStatisticBean.setRnum(position);
                pageStatisticBean.setShowtype(showtype);
                pageStatisticBean.setReftype(refType);

                IntentRouter.open(activity, extension, 6, channel, mBundle);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * initViews must have run first. The method clears the WebView's cache and history, enables
     * JavaScript, DOM storage, database, geolocation and app cache, and hides scrollbars and zoom.
     * It then wires up the bridge and client and loads url. Each call builds a new bridge and
     * client, but the page reloads only when url differs from the one cached for this WebView.
     */
    public void setupWebView(String url, Channel channel) {
        this.channel = channel;
        webView.setDrawingCacheEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false);// 垂直不显示
        webView.clearCache(true);
        webView.clearHistory();// 清除历史记录

        int sdkVersion = Build.VERSION.SDK_INT;
        // Only API levels 10 through 16 get these removals; later levels skip them.
        if (sdkVersion >= 10 && sdkVersion < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_"); // 安全漏洞
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        // Appends the app version and the client version to the default agent string. If the
        // platform returns null, null is passed back unchanged.
        String UA = webSettings.getUserAgentString();
        if (UA != null) {
            UA = webSettings.getUserAgentString() + " " + "newsportal/" + UrlUtil.getAppVersion(webView.getContext()) + " "
                    + Config.clientVersion;
        }
        webSettings.setUserAgentString(UA);
        webSettings.setDatabaseEnabled(true);
        // set Geolocation
        webSettings.setGeolocationEnabled(true);
        // A failure while resolving the database directory is swallowed, which leaves geolocation
        // enabled without this path.
        try {
            webSettings.setGeolocationDatabasePath(webView.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        } catch (Exception e) {
        }
        // set AppCache
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath());

        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);// set Flash
        // Text zoom is fixed at 100 percent so the system font size does not rescale the page.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure subresources. It is applied
            // only on API 21 and later, where the setting exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity == null) {
            Context context = webView.getContext();
            activity = (Activity) context;
        }
        // The bridge is exposed to page scripts as grounds, matching the grounds_ prefix of the
        // callback that notifyExposeChanged invokes.
        jsBridge = new JsBridge(activity, channel, webView);

        jsBridge.setDispatchListener(this);//跳转监听
        webView.addJavascriptInterface(jsBridge, "grounds");
        webView.setWebViewClient(new NBSWebViewClient() {

            // Set by a main-frame load error and read in onPageFinished to decide whether the
            // WebView is shown.
            public boolean loadFailed = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Network URLs are loaded in this same WebView and the navigation is consumed.
                // Other schemes fall back to the default handling.
                if (URLUtil.isNetworkUrl(url)) {
                    NBSWebLoadInstrument.loadUrl(view, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below API 21 the request's string form is used in place of its URL.
                String getUrl = Build.VERSION.SDK_INT >= 21 ? request.getUrl().toString() : request.toString();
                if (URLUtil.isNetworkUrl(getUrl)) {
                    NBSWebLoadInstrument.loadUrl(view, getUrl);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with certificate problems is not
                // displayed.
                handler.cancel();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 21 and later the request-based overload below reports errors, so this
                // legacy callback sets the failure flag only on older devices.
                if (Build.VERSION.SDK_INT >= 21) {
                    return;
                }
                loadFailed = true;
            }

            @Override
            @TargetApi(21)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource errors, such as a broken image, are ignored; only a failure of the
                // main document marks the load as failed.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the WebView is shown or hidden here; setupWebView has already set the row's
                // own visibility.
                if (loadFailed) {
                    webView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

        });
        // An empty URL hides the whole row, not just the WebView.
        if (TextUtils.isEmpty(url)) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        // The page is loaded and marked together, so the next bind of the same URL to this WebView
        // skips loadUrl and keeps the page already shown.
        if (!TextUtils.isEmpty(url) && !LoadedUrlCache.get().isLoaded(webView.hashCode(), url)) {
            NBSWebLoadInstrument.loadUrl(webView,url);
            LoadedUrlCache.get().markLoaded(webView.hashCode(), url);
        }
    }
}
