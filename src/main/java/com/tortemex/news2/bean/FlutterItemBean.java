/*
 * Plain mutable record of one saved item: ids, title, urls, type, thumbnail, source and timing
 * fields, each with a setter. Most fields also have getters, but documentId, weburl and
 * sharesummary have setters only, so they are read only by code that reaches the fields directly,
 * such as serialization. Ints default to 0 and strings to null when unset.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 收藏项
 */
public class FlutterItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * docid and documentId are separate fields; setting one does not fill the other.
     */
    private String docid;
    private String title;
    private String url;
    private String type;
    private String thumbnail;
    private String source;
    /**
     * Stored as given; nothing here parses it.
     */
    private String queryString;
    /**
     * ctime is an int, while publish_time and timestamp are strings, so times come in two forms
     * that callers must keep apart.
     */
    private int ctime;
    /**
     * slide_count and video_length default to 0, which a caller cannot tell apart from a real
     * zero.
     */
    private int slide_count;
    private int video_length;
    private String publish_time;
    private String guid;
    private String documentId;
    private String weburl;
    private String sharesummary;
    private String timestamp;

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setSlide_count(int slide_count) {
        this.slide_count = slide_count;
    }

    public void setVideo_length(int video_length) {
        this.video_length = video_length;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public void setSharesummary(String sharesummary) {
        this.sharesummary = sharesummary;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDocid() {
        return docid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSource() {
        return source;
    }

    public String getQueryString() {
        return queryString;
    }

    public int getCtime() {
        return ctime;
    }

    public int getSlide_count() {
        return slide_count;
    }

    public int getVideo_length() {
        return video_length;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getGuid() {
        return guid;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
