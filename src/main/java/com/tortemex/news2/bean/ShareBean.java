/*
 * Holds what a share needs: URL, title, content text, thumbnail and an atheneIdentifier. The
 * single constructor sets all five together, and there is no no-argument constructor.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shareUrl;
    private String title;
    private String content;
    private String thumbnail;
    /**
     * atheneIdentifier is written only by the constructor; no getter in this class reads it.
     */
    private String atheneIdentifier;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * thumbnail has a getter but no setter, so it keeps the value the constructor gave it.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public ShareBean(String shareUrl, String title, String content, String thumbnail, String atheneIdentifier) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.content = content;
        this.thumbnail = thumbnail;
        this.atheneIdentifier = atheneIdentifier;
    }
}
