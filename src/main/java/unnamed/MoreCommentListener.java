package unnamed;

import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;

/**
 * Told when the "more replies" row under a comment is tapped.
 */
public interface MoreCommentListener {
    void onMoreCommentClick(MoreCommentItemBean moreCommentItemBean);
}
