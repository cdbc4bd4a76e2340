/*
 * Shows an article body as the header of the article list: a FrameLayout wrapping an IfengWebView,
 * with JavaScript on, the script interface attached and a client that tells the page's handler
 * when each load finishes. render() rebuilds the whole HTML from the current DocUnit and loads it;
 * updateDocUnit and refresh both go through it, so each of them loads the page again and the
 * handler is told again. destroy() removes the interface and destroys the web view, after which no
 * other method may be called. The scroll methods move the web view and track headerTop.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavia.view.recyclerview.PageRecyclerView;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.doc_detail.DetailJsInterface;
import com.tortemex.news2.widget.IfengWebView;

/**
 * The body of an ordinary article: its title, source and text shown in a web view, with the
 * article page's script interface (DetailJsInterface) under the name "grounds".
 */
public class NormalDocRenderer extends ContentAdapter implements WebDocContentAdapter, DetailWebContentAdapter,
        WebDocContentView, WebDetailContent, WebContentController, ScrollAwareAdapter {
    public static final String JS_NAME = "grounds";
    /** The message an article page takes as "the body is shown". */
    public static final int MSG_BODY_SHOWN = 3;

    public final Activity activity;
    public final PageRecyclerView recyclerView;
    public final Handler handler;
    public final FrameLayout wrapper;
    public final IfengWebView webView;
    public final DetailJsInterface jsInterface;
    /**
     * Replaced by updateDocUnit; render() always reads the current value.
     */
    public DocUnit unit;
    /** Set when the article shown came from the preload cache rather than the network. */
    public boolean resumed;
    /**
     * Set by onHeaderScrolled and reset to 0 by onReachTop; nothing else in this class reads it.
     */
    public int headerTop;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public NormalDocRenderer(DocUnit unit, Activity activity, PageRecyclerView recyclerView, Handler handler,
                             RecommendSource source) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.handler = handler;
        this.unit = unit;
        // RecyclerView layout params because the wrapper is the list's header view; wrap-content
        // height so the header grows with the page.
        wrapper = new FrameLayout(activity);
        wrapper.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new IfengWebView(activity);
        wrapper.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // JavaScript is enabled and the interface added before render() at the end of the
        // constructor, so the very first load can already call "grounds".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setmUnit(unit);
        jsInterface = new DetailJsInterface(activity, wrapper, unit, source, webView, handler);
        webView.addJavascriptInterface(jsInterface, JS_NAME);
        // Once the body page is drawn the page goes on with the rest of the article (code 3).
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // With no handler the load still happens but nobody is told. onPageFinished fires
                // for every load, so each render() sends MSG_BODY_SHOWN once more.
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_BODY_SHOWN);
                }
            }
        });
        // Called last, so every field the load depends on is already set.
        render();
    }

    /** The page the body shows: title, source and time, then the article's own HTML. */
    public static String buildHtml(DocUnit unit) {
        // A null unit or body gives a page with an empty body and no title.
        DocBody body = unit == null ? null : unit.getBody();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>");
        if (body != null) {
            if (!TextUtils.isEmpty(body.getTitle())) {
                // Title and info are escaped, so characters such as < or & show as text; the body
                // text goes in unescaped because it is itself HTML.
                html.append("<h1 id=\"title\">").append(TextUtils.htmlEncode(body.getTitle())).append("</h1>");
            }
            String source = body.getSource() == null ? "" : body.getSource();
            String time = body.getUpdateTime() == null ? "" : body.getUpdateTime();
            // Source "X" with an empty time gives "X " and, trimmed, "X"; when both are empty the
            // info paragraph is left out.
            if (!TextUtils.isEmpty(source + time)) {
                html.append("<p id=\"info\">").append(TextUtils.htmlEncode((source + " " + time).trim())).append("</p>");
            }
            html.append("<div id=\"content\">").append(body.getText() == null ? "" : body.getText()).append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    public void render() {
        webView.loadDataWithBaseURL(null, buildHtml(unit), "text/html", "utf-8", null);
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    @Override
    public View getHeaderView() {
        return wrapper;
    }

    @Override
    public VideoPlayerPresenter getVideoPresenter() {
        // The video presenter is the web view's own helper, not an object kept here.
        return webView.getDocVideoHelper();
    }

    @Override
    public void destroy() {
        // The interface is removed first, then the view destroyed; render() after this would load
        // into a destroyed view.
        webView.removeJavascriptInterface(JS_NAME);
        webView.destroy();
    }

    @Override
    public void updateDocUnit(DocUnit unit) {
        this.unit = unit;
        webView.setmUnit(unit);
        render();
    }

    @Override
    public IfengWebView getWebView() {
        return webView;
    }

    @Override
    public DetailJsInterface getJsInterface() {
        return jsInterface;
    }

    @Override
    public void refresh() {
        render();
    }

    @Override
    public void resume() {
        webView.onResume();
    }

    @Override
    public void onReachTop() {
        headerTop = 0;
        // Resets the tracked offset and the web view's own scroll together.
        webView.scrollTo(0, 0);
    }

    @Override
    public void onHeaderScrolled(int top) {
        headerTop = top;
    }

    @Override
    public void restoreScroll(int y) {
        // Scrolls the web view's content, not the list that holds it.
        webView.scrollTo(0, y);
    }
}
