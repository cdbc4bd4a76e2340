package unnamed;

import com.tortemex.news2.doc_detail.DetailJsInterface;
import com.tortemex.news2.widget.IfengWebView;

/**
 * A body shown in a web view with the article page's script interface. The article page knows
 * such a body under several names (WebDocContentAdapter, DetailWebContentAdapter,
 * WebDocContentView, WebDetailContent, WebContentController); they all stand for this type.
 */
public interface WebBodyAdapter extends DocBodyAdapter {
    IfengWebView getWebView();

    DetailJsInterface getJsInterface();

    /** Shows the article again, e.g. after the user logged in elsewhere. */
    void refresh();

    /** The page came back to the front. */
    void resume();
}
