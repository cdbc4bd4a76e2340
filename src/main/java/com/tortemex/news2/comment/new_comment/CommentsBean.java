/*
 * Holds one deserialized page of the comment list as public fields with plain getters; nothing is
 * checked or defaulted, so an absent list stays null and absent counts or flags read as zero or
 * false.
 */
package com.tortemex.news2.comment.new_comment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of comments: the comments and how many there are.
 */
public class CommentsBean implements Serializable {
    /**
     * A fixed version id keeps Java serialization from deriving one from the class shape, so saved
     * instances stay readable while the fields match.
     */
    public static final long serialVersionUID = -208703267691979644L;
    public ArrayList<CommentNewItemBean> comments;
    public int count;
    public int join_count;
    public boolean closeComment;
    public boolean lockComment;

    public ArrayList<CommentNewItemBean> getComments() {
        return comments;
    }

    public int getCount() {
        return count;
    }

    public int getJoin_count() {
        return join_count;
    }

    public boolean isCloseComment() {
        return closeComment;
    }

    public boolean isLockComment() {
        return lockComment;
    }
}
