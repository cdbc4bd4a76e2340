/*
 * Holds the head of a topic page: its ids, title and introduction, its pictures and video url, a
 * follow id, a comments url and its share values. It also holds lists of ad and slide items and an
 * AdData with one bottom banner ad. Every field is public and every getter returns its field
 * unchanged, so an unset field reads as null, or as false for closeComment.
 */
package com.tortemex.news2.bean.new_topic;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * The head of a topic page: its texts and pictures, its share values, and its ads.
 */
public class NewTopicMeta implements Serializable {
    public static final long serialVersionUID = -2690686057339933712L;
    public String documentId;
    public String staticId;
    public String title;
    public String introduction;
    public String thumbnail;
    public String bannerImg;
    /**
     * Kept as a string, not a boolean; getIsBigBanner returns the text as received.
     */
    public String isBigBanner;
    public String videoUrl;
    /**
     * Also a string; getOnline returns it as stored.
     */
    public String online;
    public String followid;
    public String commentsUrl;
    public String shareTitle;
    public String shareUrl;
    /**
     * The only boolean field; isCloseComment reads it, and it is false when never set.
     */
    public boolean closeComment;
    public List<ChannelItemBean> ad;
    public List<ChannelItemBean> slide;
    public AdData adData;

    public String getDocumentId() {
        return documentId;
    }

    public String getStaticId() {
        return staticId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getIsBigBanner() {
        return isBigBanner;
    }

    public String getOnline() {
        return online;
    }

    public String getFollowid() {
        return followid;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isCloseComment() {
        return closeComment;
    }

    public List<ChannelItemBean> getAd() {
        return ad;
    }

    public List<ChannelItemBean> getSlide() {
        return slide;
    }

    public AdData getAdData() {
        return adData;
    }

    /**
     * Wraps the single bottom banner ad of the topic; getAdData returns null when this part was
     * never set.
     */
    public static class AdData implements Serializable {
        public static final long serialVersionUID = -8277164295996618134L;
        public ChannelItemBean bottomBannerAd;

        public ChannelItemBean getBottomBannerAd() {
            return bottomBannerAd;
        }
    }
}
