package unnamed;

import android.view.View;

/**
 * Shows the body of an article as the header row of the article's list. The article page picks
 * one by the article's type (see NormalDocRenderer, ShortDocRenderer, SurveyDocRenderer).
 */
public abstract class ContentAdapter {

    /** The view that shows the body; the page adds it as its list's header. */
    public abstract View getHeaderView();

    /** The height of the body as laid out, 0 before layout. */
    public int getHeight() {
        View header = getHeaderView();
        return header == null ? 0 : header.getHeight();
    }

    /** Readies the body view to be added to a list: a view still held by an old list leaves it. */
    public void prepareHeader() {
        View header = getHeaderView();
        if (header != null && header.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) header.getParent()).removeView(header);
        }
    }

    /** The video player of the body, null for a body without one. */
    public VideoPlayerPresenter getVideoPresenter() {
        return null;
    }

    /** Frees what the body holds when the page goes. */
    public void destroy() {
    }
}
