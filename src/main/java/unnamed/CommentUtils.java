package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.comment.new_comment.CommentNewItemBean;

/**
 * The comment helpers of the author's comment manager, as CommentImageLoader does them.
 */
public final class CommentUtils {

    private CommentUtils() {
    }

    public static void copyComment(Context context, CommentNewItemBean comment) {
        CommentImageLoader.copyComment(context, comment);
    }

    /** True when the list has reached its bottom. */
    public static boolean isFragmentInvalid(RecyclerView view) {
        return CommentImageLoader.isSlideToBottom(view);
    }

    public static String buildHotCommentUrl(String commentsKey, int page) {
        return CommentImageLoader.getHotSortUrl(commentsKey, page);
    }

    public static String buildNewCommentUrl(String commentsKey, int page) {
        return CommentImageLoader.getTimeSortUrl(commentsKey, page);
    }
}
