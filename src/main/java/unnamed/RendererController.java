package unnamed;

import com.tortemex.news2.widget.IfengWebView;

/**
 * Carries the article page's lifecycle to the body it shows: the body's video pauses when the
 * page does and comes back with it, and back first leaves a page the body navigated to.
 */
public class RendererController {
    public final ContentAdapter adapter;
    /** Cleared when the page pauses, so a body paused by the page is not counted as playing. */
    public boolean active = true;
    public boolean resumed;

    public RendererController(ContentAdapter adapter) {
        this.adapter = adapter;
    }

    public VideoPlayerPresenter getPresenter() {
        return adapter == null ? null : adapter.getVideoPresenter();
    }

    public IfengWebView getWebView() {
        return adapter instanceof WebBodyAdapter ? ((WebBodyAdapter) adapter).getWebView() : null;
    }

    /** True when back was used up here (the body's web view went back a page). */
    public boolean onBackPressed() {
        IfengWebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** True while the body's video plays. */
    public boolean isActive() {
        VideoPlayerPresenter presenter = getPresenter();
        return active && presenter != null && presenter.getPlayState() == 1;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void pause() {
        VideoPlayerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.resetPlayer();
        }
    }

    /** Plays the body's video again after the page came back. */
    public void reload() {
        active = true;
        VideoPlayerPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.resetToIdle();
        }
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
        IfengWebView webView = getWebView();
        if (webView != null && resumed) {
            webView.onResume();
        }
    }

    public void onPageStop() {
        resumed = false;
        IfengWebView webView = getWebView();
        if (webView != null) {
            webView.onPause();
        }
    }
}
