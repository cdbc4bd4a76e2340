/*
 * Holds a downloaded video's display data as public string fields plus an Extension link. staticId
 * has both a getter and a setter; the other fields except isSelected have setters only, so they
 * are read through the public fields.
 */
package com.tortemex.news2.bean.download;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * What the cache list shows of a downloaded video.
 */
public class DownloadVideoInfo implements Serializable {
    public static final long serialVersionUID = 3617179230171672937L;
    public String staticId;
    public String title;
    public String img;
    public String duration;
    public Extension link;
    public String wemediaName;
    /**
     * fileSizeKB and isSelected are strings, so the size and the selection state are kept as text;
     * isSelected has no setter.
     */
    public String fileSizeKB;
    public String isSelected;

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public void setWemediaName(String wemediaName) {
        this.wemediaName = wemediaName;
    }

    public void setFileSizeKB(String fileSizeKB) {
        this.fileSizeKB = fileSizeKB;
    }
}
