package unnamed;

import android.view.View;

import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.module_list.data.ItemData;

/**
 * Told about taps on the comment rows of a module list: set through
 * ModuleRecyclerAdapter.setCommentItemCallback and handed to the rows' presenters. The comment
 * part declares the callbacks that its rows make.
 * <p>
 * The pages that show comment lists name these callbacks differently. Each callback a row makes
 * (onCommentLongClick, onCommentClick, onReplyClick, onDeleteClick, onMoreCommentClick,
 * onSortChanged, onSupportClick, onCommentReport, onCommentMenuClick) hands on to the other
 * names of the same action, so a page gets the tap under the name it implements. Every method
 * does nothing unless a page implements it.
 */
public interface CommentItemCallback {

    /** A comment was long-pressed: the page shows its action menu. */
    default void onCommentLongClick(View anchor, CommentNewItemBean comment, boolean flag, boolean showDelete) {
        onCommentItemAction(anchor, comment, flag, showDelete);
        onCommentMenuClick(anchor, comment, flag, showDelete);
    }

    default void onCommentItemAction(View anchor, CommentNewItemBean comment, boolean flag, boolean showDelete) {
    }

    default void onCommentMenuClick(View anchor, CommentNewItemBean comment, boolean flag, boolean showDelete) {
    }

    /** The text of a comment was tapped: the page answers it. */
    default void onCommentClick(View view, CommentNewItemBean comment, boolean flag) {
        onReplyClick(view, comment, flag);
    }

    /** "Reply" of a comment was tapped: the page opens the writer for an answer. */
    default void onReplyClick(View view, CommentNewItemBean comment, boolean flag) {
        onCommentItemClick(view, comment, flag);
        onCommentReplyClick(view, comment, flag);
    }

    default void onCommentItemClick(View view, CommentNewItemBean comment, boolean flag) {
    }

    default void onCommentReplyClick(View view, CommentNewItemBean comment, boolean flag) {
    }

    /** The commenter line of a row was tapped. */
    default void onItemClick(ItemData item, boolean flag) {
    }

    /** "Delete" of the user's own comment was tapped. */
    default void onDeleteClick(CommentNewItemBean comment) {
        onCommentDelete(comment);
        onDeleteComment(comment);
        deleteClick(comment);
    }

    default void onCommentDelete(CommentNewItemBean comment) {
    }

    default void onDeleteComment(CommentNewItemBean comment) {
    }

    default void deleteClick(CommentNewItemBean comment) {
    }

    /** The "more replies" row under a comment was tapped. */
    default void onMoreCommentClick(MoreCommentItemBean moreComment) {
        onMoreReplyClick(moreComment);
    }

    default void onMoreReplyClick(MoreCommentItemBean moreComment) {
    }

    /** The order of the comments was switched, to time when sortByTime is set, else to hot. */
    default void onSortChanged(boolean sortByTime, View loadingView) {
        onSortTypeChanged(sortByTime, loadingView);
        onCommentSortChanged(sortByTime, loadingView);
        sortComments(sortByTime, loadingView);
    }

    default void onSortTypeChanged(boolean sortByTime, View loadingView) {
    }

    default void onCommentSortChanged(boolean sortByTime, View loadingView) {
    }

    default void sortComments(boolean sortByTime, View loadingView) {
    }

    /** "Write a comment" in the comment section header was tapped. */
    default void onWriteCommentClick() {
    }

    /** The like of the page the comments belong to was tapped. */
    default void onSupportClick(View view, boolean support) {
        onPraiseClick(view, support);
    }

    default void onPraiseClick(View view, boolean support) {
    }

    /** A comment was liked or its like taken back. */
    default void onCommentPraise(View view, CommentNewItemBean comment, boolean liked, boolean mine) {
        onCommentClick(comment);
    }

    default void onCommentClick(CommentNewItemBean comment) {
    }

    /** A comment is to be shared. */
    default void onCommentLongClick(CommentNewItemBean comment, boolean flag) {
    }

    /** "Report" of a comment was tapped. */
    default void onCommentReport(CommentNewItemBean comment, boolean flag) {
        onReportComment(comment, flag);
        reportClick(comment, flag);
    }

    default void onReportComment(CommentNewItemBean comment, boolean flag) {
    }

    default void reportClick(CommentNewItemBean comment, boolean flag) {
    }

    /** The menu button of the comment section was tapped. */
    default void onCommentMenuClick(View view, boolean flag) {
        onShowCommentPopup(view, flag);
        onMoreClick(view, flag);
        showActionMenu(view, flag);
    }

    default void onShowCommentPopup(View view, boolean flag) {
    }

    default void onMoreClick(View view, boolean flag) {
    }

    default void showActionMenu(View view, boolean flag) {
    }

    /** The commenter's anchor of a row was tapped (the message centre may open). */
    default void onAnchorViewClick(boolean openMessageCenter, View anchorView) {
        onItemLongClick(openMessageCenter, anchorView);
    }

    default void onItemLongClick(boolean openMessageCenter, View anchorView) {
    }

    /** The list's comments changed. */
    default void onCommentEvent() {
    }

    /** The page's comment list came back empty (the talk page). */
    default void onPageEmpty() {
    }
}
