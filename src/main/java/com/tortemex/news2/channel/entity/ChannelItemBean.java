package com.tortemex.news2.channel.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ifext.newvideo.R;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Item;

/**
 * One row of a channel list as the server sends it: an article, a video, a topic card, an ad, ...
 * Its style's view names the way it shows; its link says where a tap leads. Rows that hold rows
 * (topics, marquees, related news) carry them in their own lists.
 */
public class ChannelItemBean extends BaseItemAttribute implements Item, Serializable {
    public static final long serialVersionUID = -1848519722393935522L;
    public String id;
    public String documentId;
    public String staticId;
    public String title;
    public String intro;
    public String thumbnail;
    public String thumbnailDynamic;
    public String type;
    public String source;
    public String updateTime;
    public String url;
    public String shareUrl;
    public String commentsUrl;
    public String commentsall;
    public String showCommentsall;
    public String simId;
    public String recomToken;
    /** The card likes list's page cursor: the last loaded item's favoid asks for the next page. */
    public String favoid;
    public String reftype;
    public String payload;
    public String pageRef;
    public String statisticTag;
    public String statisticPosition;
    public String icon;
    public String h5text;
    public String followid;
    public String honorImg;
    public String honorImg_night;
    public String navigationIcon;
    public String navigationTitle;
    public String titleIcon;
    public String titleNightIcon;
    public String bigTopicAdPic;
    public String bigTopicBorderColor;
    public String bigTopicPicHeight;
    public int showNewNum;
    public int notShowDislikeReason;
    /**
     * How long an H5 float ad stays, in seconds.
     */
    public String webAdvDuration;
    public String adId;
    public String pid;
    public String adError;
    public String advShowType;
    public ArrayList<String> pvurls;
    public ArrayList<String> async_click;
    public boolean ad;
    public boolean sdkAd;
    public Extension link = new Extension();
    public Extension commentLink;
    public ChannelStyle style;
    public SubscribeBean subscribe;
    public PhVideoUnit phvideo;
    public VideoFullUnit videofull;
    public NewShareInfoBean shareInfo;
    public TopLabelBean hotLabel;
    public SummaryBean summary;
    public SurveyList vote;
    public PlaytimeTag playtimeTag;
    public SeriesTag seriesTag;
    public VideoSeries videoSeries;
    // An item without one has a theme with no style, as the topic card reads it (BigTopicRender.bindDocs).
    public BottomLineTheme bottomLineTheme = new BottomLineTheme();
    public ChannelItemBean subItem;
    public List<ChannelItemBean> newsList = new ArrayList<>();
    public List<ChannelItemBean> relation = new ArrayList<>();
    public List<ChannelItemBean> docs = new ArrayList<>();
    public List<ChannelItemBean> themeLabels;
    public List<ChannelItemBean> topicList;
    public ArrayList<ChannelItemBean> marqueeList;
    public ArrayList<ChannelItemBean> guessLike;
    public List<LiveInfoBean> liveInfo;
    public List<String> returnLabel;
    /**
     * States of the row on this device, set by the lists that show it.
     */
    public boolean hasClick;
    public boolean hasSubscription;
    public boolean isTopNews;
    public boolean insert;
    public boolean inserted;
    public boolean recommendPos;
    public boolean relatedVideo;
    public boolean marquee;
    public boolean hadNativeAd;
    public boolean FFAdIsLoadIng;
    public boolean insertFullVideoFlag;
    public boolean showYYYYMMDD;
    public int unionFlag;
    public String pageid;
    public String query;
    public String name;
    public String redName;
    public String episode;
    public String videoLength;
    /**
     * Rows of an audio album: the album's title, the page the row came with, and how far it is
     * played when it is the playing one.
     */
    public String album_title;
    public int currentPage;
    public int totalPage;
    public int totalCount;
    public boolean currentPlayingItem;
    public int audioProgress;
    /**
     * An ad picture made for night mode.
     */
    public boolean itemNight;
    public String isFeatured;
    public String trackCountStr;
    public String playTimeStr;

    public String getId() {
        return id;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailDynamic() {
        return thumbnailDynamic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public String getCommentsall() {
        return commentsall;
    }

    public String getShowCommentsall() {
        return showCommentsall;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getReftype() {
        return reftype;
    }

    public void setReftype(String reftype) {
        this.reftype = reftype;
    }

    public String getPayload() {
        return payload;
    }

    public String getPageRef() {
        return pageRef;
    }

    public String getStatisticTag() {
        return statisticTag;
    }

    public void setStatisticTag(String statisticTag) {
        this.statisticTag = statisticTag;
    }

    public String getStatisticPosition() {
        return statisticPosition;
    }

    public void setStatisticPosition(String statisticPosition) {
        this.statisticPosition = statisticPosition;
    }

    public String getIcon() {
        return icon;
    }

    public String getH5text() {
        return h5text;
    }

    public String getFollowid() {
        return followid;
    }

    public String getHonorImg() {
        return honorImg;
    }

    public String getHonorImg_night() {
        return honorImg_night;
    }

    public String getNavigationIcon() {
        return navigationIcon;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    /**
     * The title colour of the row: grey once it was opened, dark (light at night) before.
     */
    public int getTitleColor(Context context) {
        return ContextCompat.getColor(context, hasClick ? R.color.day_9E9E9E_night_626266 : R.color.day_212223_night_CFCFD1);
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public String getTitleNightIcon() {
        return titleNightIcon;
    }

    public String getBigTopicAdPic() {
        return bigTopicAdPic;
    }

    public String getBigTopicBorderColor() {
        return bigTopicBorderColor;
    }

    public String getBigTopicPicHeight() {
        return bigTopicPicHeight;
    }

    public int getShowNewNum() {
        return showNewNum;
    }

    public int getNotShowDislikeReason() {
        return notShowDislikeReason;
    }

    /**
     * How long an H5 float ad stays, in milliseconds; -1 (stay until closed) when no valid
     * duration was sent.
     */
    public long getWebAdvDurationTimeMillis() {
        try {
            return (long) (Double.parseDouble(webAdvDuration.trim()) * 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    public String getAdId() {
        return adId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAdError(String adError) {
        this.adError = adError;
    }

    public String getAdvShowType() {
        return advShowType;
    }

    public ArrayList<String> getPvurls() {
        return pvurls;
    }

    public ArrayList<String> getAsync_click() {
        return async_click;
    }

    /**
     * Rows of type "advert" are ads, as are rows flagged so.
     */
    public boolean isAd() {
        return ad || "advert".equals(type);
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    /**
     * An ad slot that an ad SDK fills, identified by its pid.
     */
    public boolean isSDKAd() {
        return sdkAd;
    }

    /**
     * An ad slot that got no ad ("1"): only its pid is reported.
     */
    public boolean isErrorAd() {
        return "1".equals(adError);
    }

    /**
     * Gives an ad's link the report urls and ids of the ad, which the server sends on the row, so
     * that whoever opens the link reports the click. An ad without a link gets an empty one.
     */
    public void copyAdsLink() {
        if (!isAd()) {
            return;
        }
        if (link == null) {
            link = new Extension();
        }
        if (link.getAsync_click().isEmpty() && async_click != null) {
            link.setAsync_click(async_click);
        }
        if (link.getPvurl().isEmpty() && pvurls != null) {
            link.setPvurl(pvurls);
        }
        if (TextUtils.isEmpty(link.getStaticId())) {
            link.setStaticId(TextUtils.isEmpty(adId) ? pid : adId);
        }
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public Extension getCommentLink() {
        return commentLink;
    }

    public ChannelStyle getStyle() {
        return style;
    }

    public void setStyle(ChannelStyle style) {
        this.style = style;
    }

    /**
     * The view of the row's style, "" when it has none.
     */
    public String getViewFromStyle() {
        return style == null || style.getView() == null ? "" : style.getView();
    }

    /**
     * The dislike button shows unless the row's style hides it ("1").
     */
    public boolean showDislikeByStyleType() {
        return style == null || !"1".equals(style.hideDislike);
    }

    public SubscribeBean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(SubscribeBean subscribe) {
        this.subscribe = subscribe;
    }

    public PhVideoUnit getPhvideo() {
        return phvideo;
    }

    public VideoFullUnit getVideofull() {
        return videofull;
    }

    public NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public TopLabelBean getHotLabel() {
        return hotLabel;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public SurveyList getVote() {
        return vote;
    }

    public PlaytimeTag getPlaytimeTag() {
        return playtimeTag;
    }

    public SeriesTag getSeriesTag() {
        return seriesTag;
    }

    public VideoSeries getVideoSeries() {
        return videoSeries;
    }

    public BottomLineTheme getBottomLineTheme() {
        return bottomLineTheme;
    }

    public ChannelItemBean getSubItem() {
        return subItem;
    }

    /**
     * Never null, so that rows can be looked up in it directly.
     */
    public List<ChannelItemBean> getNewsList() {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        return newsList;
    }

    /**
     * Never null, so that rows can be looked up in it directly.
     */
    public List<ChannelItemBean> getRelation() {
        if (relation == null) {
            relation = new ArrayList<>();
        }
        return relation;
    }

    /**
     * Never null, so that rows can be looked up in it directly.
     */
    public List<ChannelItemBean> getDocs() {
        if (docs == null) {
            docs = new ArrayList<>();
        }
        return docs;
    }

    public List<ChannelItemBean> getThemeLabels() {
        return themeLabels;
    }

    public List<ChannelItemBean> getTopicList() {
        return topicList;
    }

    public ArrayList<ChannelItemBean> getMarqueeList() {
        return marqueeList;
    }

    public List<LiveInfoBean> getLiveInfo() {
        return liveInfo;
    }

    public List<String> getReturnLabel() {
        return returnLabel;
    }

    @Override
    public int getAdapterType() {
        return getItemAdapterType();
    }

    public boolean isHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

    public void setHasSubscription(boolean hasSubscription) {
        this.hasSubscription = hasSubscription;
    }

    public boolean isTopNews() {
        return isTopNews;
    }

    public void setIsTopNews(boolean isTopNews) {
        this.isTopNews = isTopNews;
    }

    public boolean isInsert() {
        return insert;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public boolean isInserted() {
        return inserted;
    }

    public void setInserted(boolean inserted) {
        this.inserted = inserted;
    }

    public boolean isRecommendPos() {
        return recommendPos;
    }

    /**
     * Makes this row the marker between the rows of a pull-down and the older ones.
     */
    public void markRecommendPos() {
        this.recommendPos = true;
    }

    public boolean isRelatedVideo() {
        return relatedVideo;
    }

    public void setMarquee(boolean marquee) {
        this.marquee = marquee;
    }

    public boolean isHadNativeAd() {
        return hadNativeAd;
    }

    public void setHadNativeAd(boolean hadNativeAd) {
        this.hadNativeAd = hadNativeAd;
    }

    public boolean getFFAdIsLoadIng() {
        return FFAdIsLoadIng;
    }

    public void setFFAdIsLoadIng(boolean FFAdIsLoadIng) {
        this.FFAdIsLoadIng = FFAdIsLoadIng;
    }

    public void setInsertFullVideoFlag(boolean insertFullVideoFlag) {
        this.insertFullVideoFlag = insertFullVideoFlag;
    }

    public boolean isShowYYYYMMDD() {
        return showYYYYMMDD;
    }

    public void setTrackCountStr(String trackCountStr) {
        this.trackCountStr = trackCountStr;
    }

    public void setPlayTimeStr(String playTimeStr) {
        this.playTimeStr = playTimeStr;
    }

    public String getPlayTimeStrs() {
        return playTimeStr;
    }

    public void setPlayTimeStrs(String playTimeStr) {
        this.playTimeStr = playTimeStr;
    }

    public boolean isItemNight() {
        return itemNight;
    }

    public void setShowYYYYMMDD(boolean showYYYYMMDD) {
        this.showYYYYMMDD = showYYYYMMDD;
    }

    public int getUnionFlag() {
        return unionFlag;
    }

    public void setUnionFlag(int unionFlag) {
        this.unionFlag = unionFlag;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * The tag of a video series: its icon and title.
     */
    public static class SeriesTag implements Serializable {
        public static final long serialVersionUID = 6405372287702396283L;
        public String img;
        public String title;
    }

    /**
     * The series a video belongs to: its icon, title, number of videos and link.
     */
    public static class VideoSeries implements Serializable {
        public static final long serialVersionUID = -7710287406093779232L;
        public String icon;
        public String title;
        public String count;
        public Extension link;
    }

    /**
     * The line under a row: "bold", "thin" or "none".
     */
    public static class BottomLineTheme implements Serializable {
        public static final long serialVersionUID = 1954004437711325836L;
        public String bottomLineStyle;

        public String getBottomLineStyle() {
            return bottomLineStyle;
        }

        public void setBottomLineStyle(String bottomLineStyle) {
            this.bottomLineStyle = bottomLineStyle;
        }
    }
}
