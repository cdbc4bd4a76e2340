/*
 * Base activity for screens that show a WebView page. readPageStatistic copies the launch extras
 * into public fields and may record the URL. configureWebView and configureWebSettings then
 * prepare the WebView, and geolocation support depends on the flag read earlier. Pages call Java
 * through doShare, which opens a share dialog on the UI thread. ShareWebViewClient tracks load
 * errors and drops the cached share data when a page starts. After the first finished page, it
 * injects scripts that read share fields from the page and hand them to a script-side object.
 */
package com.tortemex.news2.advertise;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ShareBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;

import unnamed.ShareDialog2;
import unnamed.ShareResultHandler;
import unnamed.SwitchUtil;
import unnamed.UrlUtil;

@NBSInstrumented
public class BaseWebActivity extends BaseFragmentActivity {
    public Channel channel;
    public String url;
    public String content;
    public String articleType;
    /**
     * Share data for the current page. ShareWebViewClient.onPageStarted sets it to null, so data
     * built for one page does not carry over to the next.
     */
    public ShareBean shareBean;
    public String pageTitle;
    /**
     * ShareWebViewClient.onReceivedError sets this to true. Nothing in this class clears it except
     * an explicit setLoadFailed(false), so one reported error leaves it true.
     */
    public boolean loadFailed = false;
    /**
     * Makes sure injectShareThumb runs only once per activity. The flag is set just before the
     * injection and is not cleared in this class.
     */
    public boolean shareInfoInjected = false;
    /**
     * configureWebSettings reads this to decide whether database, geolocation and DOM storage are
     * enabled. readPageStatistic must therefore fill it before the WebView is configured.
     */
    public boolean geoEnabled = false;

    /**
     * Default no-op handlers for calls made from the page. The class is abstract but declares no
     * abstract methods, so a subclass overrides only the calls it supports and the rest do
     * nothing.
     */
    public abstract class BaseAbstractJsInterface {
        public void shareLivePage(String title, String shareText, String pictureUrl, String actionUrl, String documentId, String comeFrom) {

        }

        public void shareLivePageDelay(String title, String shareText, String pictureUrl, String actionUrl, String documentId) {

        }

        public void back2Application() {

        }

        public void loadSucceed() {

        }

        public void postJPG(String imageUrl, String width, String height, String length,
                            String num, String index) {

        }

        public void getAllSubscription(String callBackFunc) {

        }

        public void dispatch(String tag, String leftButton, String rightButton, String title, String description) {

        }

        public void redirect2Comments(String url, String speedPlay, String hasMainComment, String referer, String referField) {

        }

        public void showNotify(String title, String content, String url, String pic,
                               String desc, String id, boolean horizontal) {

        }

        public void openPhotoPannel(final String imagesInfoStr) {

        }
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        pageTitle = (String) getExtra("title");
        content = (String) getExtra("content");
        articleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        // The extra is optional. If it is missing, geolocation stays off. If it is present, it is
        // cast to Boolean, so a value of another type throws ClassCastException here.
        Object geo = getExtra("GEO_ENABLED");
        if (geo == null) {
            geoEnabled = false;
        } else {
            geoEnabled = (Boolean) geo;
        }
        channel = getIntent().getParcelableExtra("extra.com.ifeng.news2.channel");
        // Also fills the url field, which is set nowhere else in this class, and may record it.
        injectPV();
    }

    public String sanitize(String str) {
        return UrlUtil.convert(str);
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    @JavascriptInterface
    public void doShare(final String shareUrl, final String title, final String content,
                        final String thumbnail, final String documentId) {
        runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // A null or empty thumbnail gives a null image list rather than a list holding an
                // empty string. A non-empty thumbnail gives a one-element list.
                ArrayList<String> imgs = null;
                if (!TextUtils.isEmpty(thumbnail)) {
                    imgs = new ArrayList<>();
                    imgs.add(thumbnail);
                }
                new ShareDialog2(BaseWebActivity.this, new ShareResultHandler(BaseWebActivity.this), shareUrl,
                        title, content, imgs,
                        documentId, StatisticUtil.StatisticPageType.web, BaseShareUtil.ArticleType.web, null,
                        channel).show(BaseWebActivity.this);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public final void injectPV() {
        this.url = (String) getExtra("URL");
        // The URL is recorded only when this switch is open. The url field is filled either way.
        if (SwitchUtil.isOpen(Config.URL_RECORD_SWITCH))
            IfengNewsApp.requireInstance().getServiceManager().recordUrl(url);
    }

    @NBSInstrumented
    public abstract class ShareWebViewClient extends NBSWebViewClient {

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            setLoadFailed(true);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // If the WebView later finishes another page, nothing is injected again, because the
            // first call has already flipped the flag.
            if (!shareInfoInjected) {
                shareInfoInjected = true;
                injectShareThumb(webView);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // A new page makes any share data from the previous one invalid, so share info has to
            // be gathered again for the page now loading.
            shareBean = null;
        }
    }

    /**
     * 必须调用此方法进行参数初始化 否则js无法调用java方法
     *
     * @param webView
     */
    public void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        this.configureWebSettings(webSettings);
        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSavePassword(false);
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, so older devices keep the
        // WebView's default mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // On API 10 through 16 the platform registers these JavaScript interfaces by itself.
        // Removing them keeps page scripts from reaching them. On API 17 and later this block is
        // skipped.
        if (Build.VERSION.SDK_INT >= 10 && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public void configureWebSettings(WebSettings webSettings) {
        // configureWebView applies these settings. The method is public and not final, so a
        // subclass can override these defaults, but it then decides for itself whether to honour
        // geoEnabled.
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);// 自适应手机
        webSettings.setUseWideViewPort(true);// 自适应比例
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setAllowFileAccess(true);
        // When geoEnabled is false, none of these four settings is touched, so they keep the
        // WebView defaults.
        if (geoEnabled) {
            webSettings.setDatabaseEnabled(true);
            webSettings.setGeolocationEnabled(true);
            // If getting or setting the private database directory throws, the exception is
            // swallowed. Geolocation stays enabled without a database path, and configuration goes
            // on.
            try {
                webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Activity.MODE_PRIVATE).getPath());
            } catch (Exception e) {
            }
            webSettings.setDomStorageEnabled(true);
        }
    }

    /**
     * Runs two javascript: URLs in order. The first defines a page-global shareThumb from the
     * thumbnail element's text, or an empty string if that element is absent. The second passes
     * shareThumb to the script-side setter. Swapping them would call the setter before the
     * variable exists.
     */
    public final void injectShareThumb(WebView view) {
        final String scriptShareThumb = "javascript:var shareThumb=document.getElementById('ifeng_share_thumbnail')?document.getElementById('ifeng_share_thumbnail').innerText:''";
        if (view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, scriptShareThumb);
        } else {
            view.loadUrl(scriptShareThumb);
        }

        final String scriptSetShareThumb = "javascript:ifeng.setThumbal(shareThumb)";
        if (view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, scriptSetShareThumb);
        } else {
            view.loadUrl(scriptSetShareThumb);
        }
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    /**
     * Each lookup runs as its own javascript: URL and leaves a page-global variable: title,
     * description, link, thumbnail and document.title. Later scripts can use these variables
     * because they run in the same page.
     */
    public void injectShareInfoScripts(WebView view) {
        final String scriptShareTitle = "javascript:var shareTitle=document.getElementById('ifeng_share_title').innerText";
        if (view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, scriptShareTitle);
        } else {
            view.loadUrl(scriptShareTitle);
        }

        final String scriptShareDesc = "javascript:var shareDesc=document.getElementById('ifeng_share_description').innerText";
        if (view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, scriptShareDesc);
        } else {
            view.loadUrl(scriptShareDesc);
        }

        final String scriptShareLink = "javascript:var shareUrl=document.getElementById('ifeng_share_url').innerText";
        if (view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, scriptShareLink);
        } else {
            view.loadUrl(scriptShareLink);
        }

        final String scriptShareThumb = "javascript:var shareThumb=document.getElementById('ifeng_share_thumbnail')?document.getElementById('ifeng_share_thumbnail').innerText:''";
        if (view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, scriptShareThumb);
        } else {
            view.loadUrl(scriptShareThumb);
        }

        final String scriptTitle = "javascript:var defaultTitle=document.title";
        if (view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, scriptTitle);
        } else {
            view.loadUrl(scriptTitle);
        }
        // This call must stay last. Its argument order is link, description, title, thumbnail,
        // default title, which differs from the order the variables are defined above.
        final String scriptSetValue = "javascript:ifeng.setValues(shareUrl, shareDesc, shareTitle,shareThumb,defaultTitle)";

        if (view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, scriptSetValue);
        } else {
            view.loadUrl(scriptSetValue);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown. Subclasses that call super also get this
        // item.
        menu.add("刷新");
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
