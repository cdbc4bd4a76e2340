package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.comment.new_comment.CommentsBean;

/**
 * Told when a page of an article's comments has arrived.
 */
public interface CommentLoadCallback {
    /**
     * @param url   the address the page came from
     * @param index the list position the comments go to; 0 or less appends them
     * @param page  the page number, 1 for the first (hot) page
     */
    void onCommentsLoaded(String url, @NonNull CommentsBean data, int index, int page);
}
