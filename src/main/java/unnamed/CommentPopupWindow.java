package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The window a comment's long-press menu is shown in. It closes on a touch outside it.
 */
public class CommentPopupWindow extends PopupWindow {

    public CommentPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public CommentPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setOutsideTouchable(true);
    }
}
