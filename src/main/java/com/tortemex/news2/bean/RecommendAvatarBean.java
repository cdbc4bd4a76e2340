/*
 * Pairs a title with a list of picture URLs. Each has a getter and a setter with no checks, so
 * either may be null or empty.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendAvatarBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private List<String> picurl;

    public String getTitle() {
        return title;
    }

    public List<String> getPicurl() {
        return picurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicurl(List<String> picurl) {
        this.picurl = picurl;
    }
}
