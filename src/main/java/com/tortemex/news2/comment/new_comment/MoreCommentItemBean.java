/*
 * Adds one string, commentId, to the attributes it inherits from BaseItemAttribute and returns it
 * through getCommentId; the id is never checked and stays null until set.
 */
package com.tortemex.news2.comment.new_comment;

import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * The "more replies" row under a comment.
 */
public class MoreCommentItemBean extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = -6827268710727493079L;
    public String commentId;

    public String getCommentId() {
        return commentId;
    }
}
