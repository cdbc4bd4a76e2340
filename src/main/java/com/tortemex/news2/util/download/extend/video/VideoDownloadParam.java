/*
 * Bundles, as public fields with plain getters and setters, what one video download and its cache
 * list row need: the ids, tile, img, duration, size, wemediaName, download address, a link
 * Extension and the DownloadCallback. No setter checks its value, so null passes straight through.
 */
package com.tortemex.news2.util.download.extend.video;

import com.tortemex.news2.channel.entity.Extension;

import unnamed.DownloadCallback;

/**
 * What the video cache needs to download a video and show it in the cache list.
 */
public class VideoDownloadParam {
    public String id;
    public String staticId;
    public String tile;
    public String img;
    public String duration;
    /**
     * Kept as text, so a caller must parse it before any size arithmetic.
     */
    public String fileSizeKB;
    public String wemediaName;
    /**
     * The address the download fetches; toString prints it next to the id.
     */
    public String downloadUrl;
    public Extension link;
    /**
     * Fields are public, so callers may also assign them directly; the setters add nothing over
     * that.
     */
    public DownloadCallback downloadTaskListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    /** The video's title. */
    public String getTile() {
        return tile;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileSizeKB() {
        return fileSizeKB;
    }

    public void setFileSizeKB(String fileSizeKB) {
        this.fileSizeKB = fileSizeKB;
    }

    public String getWemediaName() {
        return wemediaName;
    }

    public void setWemediaName(String wemediaName) {
        this.wemediaName = wemediaName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public DownloadCallback getDownloadTaskListener() {
        return downloadTaskListener;
    }

    public void setDownloadTaskListener(DownloadCallback downloadTaskListener) {
        this.downloadTaskListener = downloadTaskListener;
    }

    @Override
    public String toString() {
        // Shows only id and download address; a null field prints as the text null.
        return "VideoDownloadParam{id=" + id + ", url=" + downloadUrl + "}";
    }
}
