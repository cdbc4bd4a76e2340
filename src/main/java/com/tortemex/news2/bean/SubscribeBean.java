/*
 * Content-source description read mostly through plain getters, with setters on some fields. The
 * two forbid flags are kept as raw strings and are read as booleans only through isForbidFollow
 * and isForbidJump, which compare them with the literal "1".
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 文章/视频的来源（订阅号）信息
 */
public class SubscribeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * name, cateSource, originalName, logo, both honor images and both forbid flags have no
     * setter, so outside code can fill them only by reflection or Java deserialization.
     */
    private String name;
    private String type;
    private String cateid;
    private String catename;
    private String cateSource;
    private String originalName;
    private String followId;
    private String logo;
    private String honorImg;
    private String honorImgNight;
    private String forbidFollow;
    private String forbidJump;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getCateSource() {
        return cateSource;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getLogo() {
        return logo;
    }

    public String getHonorImg() {
        return honorImg;
    }

    public String getHonorImgNight() {
        return honorImgNight;
    }

    public String getForbidFollow() {
        return forbidFollow;
    }

    public String getForbidJump() {
        return forbidJump;
    }

    /**
     * forbidFollow "1" hides the follow button.
     */
    public boolean isForbidFollow() {
        // The literal comes first in equals, so a null flag gives false instead of throwing. Only
        // the exact string "1" gives true, so "0", "" or "true" all leave following allowed.
        return "1".equals(forbidFollow);
    }

    /**
     * forbidJump "1" keeps the source from opening its home page.
     */
    public boolean isForbidJump() {
        // Same rule as isForbidFollow: null or any value other than exactly "1" gives false.
        return "1".equals(forbidJump);
    }
}
