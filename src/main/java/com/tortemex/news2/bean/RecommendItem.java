/*
 * Describes one recommended entry shown at the end of a slide gallery. It holds display fields
 * plus tracking values such as the ad id, the pv URLs and the recommendation token. Only some
 * fields have setters. id, title, thumbnail and links can be written but not read back through
 * this class, while pid, staticId, reftype and the other tracking fields are read-only here.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集末页的推荐项
 */
public class RecommendItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String thumbnail;
    private String links;
    private String type;
    private String adId;
    private String pid;
    /**
     * pvurls is returned as the stored ArrayList itself, so a caller that edits it changes this
     * item.
     */
    private ArrayList<String> pvurls;
    private String staticId;
    private String reftype;
    private String recomToken;
    private String simid;
    private String payload;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdId() {
        return adId;
    }

    public String getPid() {
        return pid;
    }

    public ArrayList<String> getPvurls() {
        return pvurls;
    }

    public String getStaticId() {
        return staticId;
    }

    public String getReftype() {
        return reftype;
    }

    public String getRecomToken() {
        return recomToken;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

    public String getPayload() {
        return payload;
    }
}
