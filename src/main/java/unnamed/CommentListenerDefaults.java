package unnamed;

import com.tortemex.news2.comment.NormalCommentWriteFragment;

/**
 * What a comment writer listener does by default where a page hands an event on to it: nothing
 * changes on the page when the writer shows or hides its video cell.
 */
public final class CommentListenerDefaults {

    private CommentListenerDefaults() {
    }

    public static void onShowVideoCell(NormalCommentWriteFragment.CommentListener listener, boolean show) {
    }
}
