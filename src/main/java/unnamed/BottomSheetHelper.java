package unnamed;

import android.view.ViewGroup;

import com.tortemex.news2.bean.DocBody;

/**
 * Keeps what the article page's bottom sheet shows: the current body, the article id, and whether
 * an ad may still appear in it. release detaches it from the page.
 */
public class BottomSheetHelper {

    public ViewGroup container;
    public DocBody body;
    public boolean adAllowed;
    public String documentId;

    public BottomSheetHelper(ViewGroup container) {
        this.container = container;
    }

    public void updateBody(DocBody body, boolean adAllowed, String documentId) {
        this.body = body;
        this.adAllowed = adAllowed;
        this.documentId = documentId;
    }

    public void release() {
        container = null;
        body = null;
    }
}
