/*
 * Describes one picture in a gallery: its document id, position, title, description, image URL,
 * share data and comments URL. It also has a flag and a list for the recommendation items shown
 * with it. showRecommend and recommendItems are set independently, so the flag can be on while the
 * list is null or empty. Callers must check both.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集中的一张图
 */
public class SlideItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String documentId;
    /**
     * position is kept as a String, so using it as an index needs parsing by the caller.
     */
    private String position;
    private String title;
    private String description;
    private String image;
    /**
     * shareTitle has a getter but no setter, unlike shareurl and shareInfo.
     */
    private String shareTitle;
    private String shareurl;
    private String commentsUrl;
    private NewShareInfoBean shareInfo;
    /**
     * showRecommend defaults to false until setShowRecommend is called.
     */
    private boolean showRecommend;
    /**
     * recommendItems stays null until setRecommendItems is called.
     */
    private ArrayList<RecommendItem> recommendItems;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    public NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(NewShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public ArrayList<RecommendItem> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(ArrayList<RecommendItem> recommendItems) {
        this.recommendItems = recommendItems;
    }
}
