package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;

/**
 * What a comment writer is opened with: the statistic id of the page, the page's comment
 * parameters, the comment replied to (none for a new comment) and the statistic tag.
 */
public class CommentWriteParam {
    public final String staticId;
    public final CommentParamBean paramBean;

    public CommentWriteParam(String staticId, CommentParamBean paramBean) {
        this.staticId = staticId;
        this.paramBean = paramBean == null ? new CommentParamBean() : paramBean;
        if (!TextUtils.isEmpty(staticId)) {
            this.paramBean.setStaId(staticId);
        }
    }

    /** The comment the writer answers. */
    public void setReplyComment(CommentNewItemBean comment) {
        paramBean.setNewReplyComment(comment);
    }

    public void setComment(CommentNewItemBean comment) {
        setReplyComment(comment);
    }

    public void setReplyTo(CommentNewItemBean comment) {
        setReplyComment(comment);
    }

    /** The tag the published comment is counted under. */
    public void setTag(String tag) {
        paramBean.setWriteCommentTag(tag);
    }

    public void setStatisticTag(String tag) {
        setTag(tag);
    }

    public void setTagId(String tag) {
        setTag(tag);
    }

    /** A writer for these parameters. */
    public NormalCommentWriteFragment createFragment() {
        NormalCommentWriteFragment fragment = new NormalCommentWriteFragment();
        Bundle args = new Bundle();
        args.putSerializable("comment_param_bean", paramBean);
        fragment.setArguments(args);
        return fragment;
    }
}
