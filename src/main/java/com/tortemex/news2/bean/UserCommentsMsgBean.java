/*
 * Paged comment list implementing PageEntity. pageSum and the item list come back as stored, while
 * code is a public field that callers read and write directly.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

public class UserCommentsMsgBean implements Serializable, PageEntity {
    private static final long serialVersionUID = 1L;
    public String code;
    private int pageSum;
    private List<UserCommentMsgBeanItem> data;

    public int getPageSum() {
        return pageSum;
    }

    public List<UserCommentMsgBeanItem> getData() {
        return data;
    }
}
