package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoRelation;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.IfengWebView;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Puts an article's video player into the page, at the slot the page gives (left, top, width,
 * height in pixels): inside the article's web view, where it scrolls with the text, or inside a
 * native page's root layout. The player comes back to the slot, with the page's controller, when
 * the floating window gives it up; it leaves the page when its last video has ended.
 */
public class DetailViewController {

    private final ViewGroup container;
    private final MediaPlayerFrameLayout playerLayout;
    private final VideoPlayerPresenter presenter;
    private int left;
    private int top;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean center;

    public DetailViewController(RelativeLayout rootView, MediaPlayerFrameLayout playerLayout, VideoPlayerPresenter presenter) {
        this.container = rootView;
        this.playerLayout = playerLayout;
        this.presenter = presenter;
    }

    public DetailViewController(IfengWebView webView, MediaPlayerFrameLayout playerLayout, VideoPlayerPresenter presenter) {
        this.container = webView;
        this.playerLayout = playerLayout;
        this.presenter = presenter;
    }

    /**
     * Places the player at the slot; with center it is centred across the page instead of at left.
     */
    public void setLayout(int left, int top, int width, int height, boolean center) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.center = center;
        attach();
    }

    private void attach() {
        if (container == null || playerLayout == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) playerLayout.getParent();
        if (parent != null && parent != container) {
            parent.removeView(playerLayout);
        }
        ViewGroup.LayoutParams params;
        if (container instanceof WebView) {
            int x = center ? Math.max(0, (container.getWidth() - width) / 2) : left;
            params = new AbsoluteLayout.LayoutParams(width, height, x, top);
        } else {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);
            relativeParams.topMargin = top;
            if (center) {
                relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                relativeParams.leftMargin = left;
            }
            params = relativeParams;
        }
        if (playerLayout.getParent() == null) {
            container.addView(playerLayout, params);
        } else {
            playerLayout.setLayoutParams(params);
        }
    }

    /**
     * Playing over mobile data is told once the video starts in the page.
     */
    public void showTips() {
        if (container != null && NetworkUtil.isMobileNetwork()) {
            ToastHelper.showToast(container.getContext(), R.string.mobile_play_toast_no_flow);
        }
    }

    /**
     * Back from the floating window: the player returns to its slot with the page's controller,
     * and stays out of sight when nothing is playing (idle 0 or completed 3).
     */
    public void updatePlayState(int playState) {
        if (playerLayout == null) {
            return;
        }
        attach();
        VideoInfo info = playerLayout.getPlayingVideoInfo();
        if (info != null && !"video_doc_h5".equals(info.getVideoType())) {
            playerLayout.resetCurrentController(null, "video_doc_h5", false);
        }
        playerLayout.setVisibility(playState == 0 || playState == 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * The last video of the page has ended: the player leaves the page, which shows its own cover
     * again.
     */
    public void onVideoPaused(String videoId) {
        if (playerLayout != null && presenter != null && presenter.playMode == 0) {
            playerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The related videos carry nothing the in-page player can play (VideoRelation has no fields),
     * so the player keeps its own list.
     */
    public void loadRelated(Map<String, ArrayList<VideoRelation>> relation, RecommendSource source, DocUnit unit) {
    }

    /**
     * The page shows or hides the player strip (for example under a panel that covers it).
     */
    public void setBannerVisible(boolean visible) {
        if (playerLayout != null && playerLayout.getParent() == container && presenter != null && presenter.getPlayState() != 0) {
            playerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        if (playerLayout != null && playerLayout.getParent() == container && container != null) {
            container.removeView(playerLayout);
        }
    }
}
