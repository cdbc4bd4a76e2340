/*
 * Holds one body image: its url, a thumbnail url and a Size.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 正文中的图片
 */
public class DocImage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private Size size;
    private String thumbnailUrl;

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Size getSize() {
        return size;
    }

    public static class Size implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Width and height are kept as strings, so callers must parse them before doing
         * arithmetic; nothing here checks that they are numbers.
         */
        private String width;
        private String height;

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
