/*
 * Carries an article's comment context between pages. Callers start with newCommentParamBean,
 * chain Builder methods and call build. After that, the reply state, the comment list, the tags
 * and a few other fields change through setters on the built bean. addTagForCommentParamBean gives
 * a divider its own copy made by copy(), differing only in autoLoadMore. The copy is shallow, so
 * objects such as newComments and the share bean are shared between the two beans.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论页、写评论页所需的文章参数，由 {@link Builder} 组装后经 Bundle 传递。
 */
public class CommentParamBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled by Builder.articleId. Several Builder method names differ from the fields they set:
     * articleUrl sets linkUrl, title sets titleStr and ext sets ext3.
     */
    private String documentID;
    private String staID;
    private String articleType;
    private String titleStr;
    private String commentUrl;
    private String linkUrl;
    private String channelId;
    private String commentVerify;
    private String src;
    private String shareUrl;
    /**
     * Has a getter only. The Builder stores the object passed in, not a copy of it.
     */
    private NewShareInfoBean newShareInfoBean;
    private String simId;
    private String recomToken;
    private String mRefShowType;
    private String mRefType;
    private String pageType;
    private String pageRef;
    private String docThumbnail;
    private String commentId;
    private String ext3;
    private String wemediaId;
    private String wemediaName;
    private String wemediaType;
    /**
     * Only ever set to true, by Builder.setIsFromMessage, and false otherwise.
     */
    private boolean fromMessage;
    private String mHoldContent;
    private String mHoldPosition;
    private String mIsThrends;
    private String mSlidePosition;
    private boolean mIsAdjustKeyboard;
    /**
     * No Builder method fills this list, so it stays null until setNewComments is called.
     */
    private ArrayList<CommentNewItemBean> newComments;
    private CommentNewItemBean newReplyComment;
    /**
     * Has a setter but no getter here, and copies carry it along.
     */
    private CommentNewItemBean replyingComment;
    private String writeCommentTag;
    private String refTag;
    /**
     * Has no setter and is set only on copies from addTagForCommentParamBean, so a bean straight
     * from the Builder keeps false.
     */
    private boolean autoLoadMore;
    private ChannelItemBean adItem;

    /**
     * Each call gives a new Builder holding its own empty bean.
     */
    public static Builder newCommentParamBean() {
        return new Builder();
    }

    /**
     * Returns a copy of bean for a comment divider, so that a tag set later on the divider's bean
     * leaves the page's own bean as it was. autoLoadMore tells whether the comments below the
     * divider load on their own. A null bean gives null.
     */
    public static CommentParamBean addTagForCommentParamBean(CommentParamBean bean, boolean autoLoadMore) {
        if (bean == null) {
            return null;
        }
        CommentParamBean copy = bean.copy();
        // Only the copy changes. Passing true for a bean whose flag is false leaves the original
        // false and the copy true.
        copy.autoLoadMore = autoLoadMore;
        return copy;
    }

    /**
     * Makes a shallow copy, field by field. Strings can be shared because they are immutable, but
     * newShareInfoBean, newComments and the comment beans end up as the same objects in both
     * beans, so adding to one bean's newComments shows in the other. A field added to the class
     * reaches copies only if it is also assigned here.
     */
    private CommentParamBean copy() {
        CommentParamBean copy = new CommentParamBean();
        copy.documentID = documentID;
        copy.staID = staID;
        copy.articleType = articleType;
        copy.titleStr = titleStr;
        copy.commentUrl = commentUrl;
        copy.linkUrl = linkUrl;
        copy.channelId = channelId;
        copy.commentVerify = commentVerify;
        copy.src = src;
        copy.shareUrl = shareUrl;
        copy.newShareInfoBean = newShareInfoBean;
        copy.simId = simId;
        copy.recomToken = recomToken;
        copy.mRefShowType = mRefShowType;
        copy.mRefType = mRefType;
        copy.pageType = pageType;
        copy.pageRef = pageRef;
        copy.docThumbnail = docThumbnail;
        copy.commentId = commentId;
        copy.ext3 = ext3;
        copy.wemediaId = wemediaId;
        copy.wemediaName = wemediaName;
        copy.wemediaType = wemediaType;
        copy.fromMessage = fromMessage;
        copy.mHoldContent = mHoldContent;
        copy.mHoldPosition = mHoldPosition;
        copy.mIsThrends = mIsThrends;
        copy.mSlidePosition = mSlidePosition;
        copy.mIsAdjustKeyboard = mIsAdjustKeyboard;
        copy.newComments = newComments;
        copy.newReplyComment = newReplyComment;
        copy.replyingComment = replyingComment;
        copy.writeCommentTag = writeCommentTag;
        copy.refTag = refTag;
        copy.autoLoadMore = autoLoadMore;
        return copy;
    }

    public String getDocumentID() {
        return documentID;
    }

    public String getStaID() {
        return staID;
    }

    /**
     * Writes the same field as Builder.staID, so it replaces whatever the Builder set.
     */
    public void setStaId(String staID) {
        this.staID = staID;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCommentVerify() {
        return commentVerify;
    }

    public String getSrc() {
        return src;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public NewShareInfoBean getNewShareInfoBean() {
        return newShareInfoBean;
    }

    public String getSimId() {
        return simId;
    }

    public String getRecomToken() {
        return recomToken;
    }

    public String getmRefShowType() {
        return mRefShowType;
    }

    public String getmRefType() {
        return mRefType;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageRef() {
        return pageRef;
    }

    public String getDocThumbnail() {
        return docThumbnail;
    }

    /**
     * Replaces the thumbnail given to Builder.addDocThumbnail.
     */
    public void setDocThumbnail(String docThumbnail) {
        this.docThumbnail = docThumbnail;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getExt3() {
        return ext3;
    }

    public String getWemediaId() {
        return wemediaId;
    }

    public String getWemediaName() {
        return wemediaName;
    }

    public String getWemediaType() {
        return wemediaType;
    }

    public boolean isFromMessage() {
        return fromMessage;
    }

    public String getmHoldContent() {
        return mHoldContent;
    }

    public String getmHoldPosition() {
        return mHoldPosition;
    }

    public String getmIsThrends() {
        return mIsThrends;
    }

    public String getmSlidePosition() {
        return mSlidePosition;
    }

    public boolean ismIsAdjustKeyboard() {
        return mIsAdjustKeyboard;
    }

    /**
     * No Builder method sets this flag, so it is false until this setter is called.
     */
    public void setmIsAdjustKeyboard(boolean mIsAdjustKeyboard) {
        this.mIsAdjustKeyboard = mIsAdjustKeyboard;
    }

    public ArrayList<CommentNewItemBean> getNewComments() {
        return newComments;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show here.
     */
    public void setNewComments(ArrayList<CommentNewItemBean> newComments) {
        this.newComments = newComments;
    }

    public CommentNewItemBean getNewReplyComment() {
        return newReplyComment;
    }

    /**
     * Copies made before this call keep the earlier reply, because copy() took the old reference.
     */
    public void setNewReplyComment(CommentNewItemBean newReplyComment) {
        this.newReplyComment = newReplyComment;
    }

    public void setReplyingComment(CommentNewItemBean replyingComment) {
        this.replyingComment = replyingComment;
    }

    public String getWriteCommentTag() {
        return writeCommentTag;
    }

    /**
     * Both tags are set after build, and copy() carries writeCommentTag and refTag into a
     * divider's bean.
     */
    public void setWriteCommentTag(String writeCommentTag) {
        this.writeCommentTag = writeCommentTag;
    }

    public String getRefTag() {
        return refTag;
    }

    public void setRefTag(String refTag) {
        this.refTag = refTag;
    }

    /**
     * True only on a divider's copy created with autoLoadMore set to true.
     */
    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    /**
     * Fills one CommentParamBean directly. Each method sets fields and returns this for chaining,
     * and calling the same method again replaces the earlier value.
     */
    public static class Builder {
        /**
         * Created once per Builder, so every build() call on it returns this same object.
         */
        private final CommentParamBean bean = new CommentParamBean();

        public Builder articleId(String documentID) {
            bean.documentID = documentID;
            return this;
        }

        public Builder staID(String staID) {
            bean.staID = staID;
            return this;
        }

        public Builder articleType(String articleType) {
            bean.articleType = articleType;
            return this;
        }

        public Builder title(String titleStr) {
            bean.titleStr = titleStr;
            return this;
        }

        public Builder commentURL(String commentUrl) {
            bean.commentUrl = commentUrl;
            return this;
        }

        public Builder articleUrl(String linkUrl) {
            bean.linkUrl = linkUrl;
            return this;
        }

        public Builder channelId(String channelId) {
            bean.channelId = channelId;
            return this;
        }

        public Builder commentVerify(String commentVerify) {
            bean.commentVerify = commentVerify;
            return this;
        }

        public Builder src(String src) {
            bean.src = src;
            return this;
        }

        public Builder addShareUrl(String shareUrl) {
            bean.shareUrl = shareUrl;
            return this;
        }

        public Builder addNewShareInfoBean(NewShareInfoBean newShareInfoBean) {
            bean.newShareInfoBean = newShareInfoBean;
            return this;
        }

        public Builder simID(String simId) {
            bean.simId = simId;
            return this;
        }

        public Builder recomToken(String recomToken) {
            bean.recomToken = recomToken;
            return this;
        }

        public Builder addRefShowType(String mRefShowType) {
            bean.mRefShowType = mRefShowType;
            return this;
        }

        public Builder addRefType(String mRefType) {
            bean.mRefType = mRefType;
            return this;
        }

        public Builder addPageType(String pageType) {
            bean.pageType = pageType;
            return this;
        }

        public Builder addPageRef(String pageRef) {
            bean.pageRef = pageRef;
            return this;
        }

        public Builder addDocThumbnail(String docThumbnail) {
            bean.docThumbnail = docThumbnail;
            return this;
        }

        public Builder addAdItem(ChannelItemBean adItem) {
            bean.adItem = adItem;
            return this;
        }

        public Builder addCommentId(String commentId) {
            bean.commentId = commentId;
            return this;
        }

        public Builder ext(String ext3) {
            bean.ext3 = ext3;
            return this;
        }

        /**
         * Sets wemediaId, wemediaName and wemediaType in one call, and a null argument stores
         * null.
         */
        public Builder wemediaInfo(String wemediaId, String wemediaName, String wemediaType) {
            bean.wemediaId = wemediaId;
            bean.wemediaName = wemediaName;
            bean.wemediaType = wemediaType;
            return this;
        }

        /**
         * No Builder method sets the flag back to false.
         */
        public Builder setIsFromMessage() {
            bean.fromMessage = true;
            return this;
        }

        /**
         * Returns the Builder's own bean, not a copy, so Builder calls made after build still
         * change it.
         */
        public CommentParamBean build() {
            return bean;
        }
    }
}
