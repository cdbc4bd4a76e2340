/*
 * Serializable holder for one comment picture: its url, plus its width and height as plain ints
 * that stay 0 until set.
 */
package com.tortemex.news2.comment;

import java.io.Serializable;

/**
 * A picture of a comment and its size.
 */
public class CommentImgBean implements Serializable {
    /**
     * Fixed version id, so instances serialized earlier stay readable after compatible class
     * changes.
     */
    public static final long serialVersionUID = -9036346829231588682L;
    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
