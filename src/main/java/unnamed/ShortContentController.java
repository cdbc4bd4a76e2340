package unnamed;

import android.view.View;

/**
 * The body of a short article, which the page can capture as a picture to share.
 */
public interface ShortContentController {
    /** The view to capture. */
    View getContentView();

    /** Hides the buttons of the body while it is captured, and shows them again. */
    void setActionViewsVisible(boolean visible);
}
