/*
 * Holds a slide gallery's body: document and static ids, title, source, times, comment, share and
 * www URLs, mini-program fields, the slides themselves, the recommended items, share info and
 * subscribe info. Document id, title, source, comments URL, share URL, www URL and slides can be
 * rewritten through setters; the rest are read-only here. The lists are stored and returned as the
 * same ArrayList instances, so a caller that edits the returned slides changes this body.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集正文
 */
public class SlideBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String documentId;
    private String staticId;
    private String title;
    private String source;
    private String thumbnail;
    /**
     * updateTime and timestamp are separate Strings; neither is parsed here or compared with the
     * other.
     */
    private String updateTime;
    private String timestamp;
    private String commentsUrl;
    private String shareurl;
    private String wwwurl;
    private String backChannel;
    /**
     * miniProgramStatus is a String rather than a flag, so any check on it is a text comparison
     * done by the caller.
     */
    private String miniProgramStatus;
    private String miniProgramPath;
    /**
     * xfhs stays false unless the object was filled with true.
     */
    private boolean xfhs;
    private ArrayList<SlideItem> slides;
    private ArrayList<RecommendItem> recommend;
    private NewShareInfoBean shareInfo;
    /**
     * subscribe reuses DocBody's nested Subscribe type rather than a gallery-specific one.
     */
    private DocBody.Subscribe subscribe;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getStaticId() {
        return staticId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getWwwurl() {
        return wwwurl;
    }

    public void setWwwurl(String wwwurl) {
        this.wwwurl = wwwurl;
    }

    public String getBackChannel() {
        return backChannel;
    }

    public String getMiniProgramStatus() {
        return miniProgramStatus;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public boolean isXfhs() {
        return xfhs;
    }

    public ArrayList<SlideItem> getSlides() {
        return slides;
    }

    public void setSlides(ArrayList<SlideItem> slides) {
        this.slides = slides;
    }

    public ArrayList<RecommendItem> getRecommend() {
        return recommend;
    }

    public NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public DocBody.Subscribe getSubscribe() {
        return subscribe;
    }
}
