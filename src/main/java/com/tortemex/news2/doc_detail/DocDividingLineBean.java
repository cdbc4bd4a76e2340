/*
 * Holds the settings of the row that separates an article from its comments, kept as a
 * serializable list item. Each flag is a public boolean, false until its setter runs, and
 * commentParamBean is null until it is set. Only commentParamBean has a getter, so the flags are
 * read directly from the fields.
 */
package com.tortemex.news2.doc_detail;

import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * The line between an article and its comments.
 */
public class DocDividingLineBean extends BaseItemAttribute implements Serializable {
    /**
     * Serialized instances stay readable after the class changes only while this value stays the
     * same.
     */
    public static final long serialVersionUID = 749246773442542874L;
    public boolean showTopLine;
    public boolean lockComment;
    public boolean canReport;
    public boolean canMoveToComment;
    public boolean hasTopContent;
    public CommentParamBean commentParamBean;
    public boolean hasComment;

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public void setLockComment(boolean lockComment) {
        this.lockComment = lockComment;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    public void setCanMoveToComment(boolean canMoveToComment) {
        this.canMoveToComment = canMoveToComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public void setHasTopContent(boolean hasTopContent) {
        this.hasTopContent = hasTopContent;
    }

    public CommentParamBean getCommentParamBean() {
        return commentParamBean;
    }

    public void setCommentParamBean(CommentParamBean commentParamBean) {
        this.commentParamBean = commentParamBean;
    }
}
