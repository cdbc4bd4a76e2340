/*
 * Holds a card ad shown on an article page: an ad id, title, remark, image url, tag and button
 * text, plus an Extension link. No field has a setter, so the card shows the values exactly as
 * parsed.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 文章页卡片广告
 */
public class CardAdBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String adid;
    private String title;
    private String remark;
    private String imgUrl;
    private String tag;
    private String btn;
    private Extension link;

    public String getAdid() {
        return adid;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getBtn() {
        return btn;
    }

    public Extension getLink() {
        return link;
    }
}
