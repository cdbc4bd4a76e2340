package unnamed;

import android.view.View;

/**
 * What "pin to top" of a comment menu does by default where a page hands it on: pages that do not
 * pin comments do nothing.
 */
public final class TopListener {

    private TopListener() {
    }

    public static void onTop(CommentPopup.CommentActionListener listener, View view) {
    }
}
