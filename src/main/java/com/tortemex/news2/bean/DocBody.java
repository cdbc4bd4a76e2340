/*
 * Models one article body as parsed data plus the settings its rendering template needs. Most
 * fields are read through getters, while the template settings (disclaimer, width, expiry, fonts)
 * and three JSON snapshots are only written, through setters, before the object is handed on. The
 * slide, video and image lists feed both the getters and the setXxxJson methods, which serialize
 * the current lists with Gson and return this so the calls can be chained. Nested types group the
 * subscription source, an editor recommendation block, a house card and three ad slots.
 */
package com.tortemex.news2.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortemex.news2.bean.video.VideoBody;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章正文，及渲染模板所需的字号、宽度等设置
 */
public class DocBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String documentId;
    private String staticId;
    private String title;
    private String source;
    private String thumbnail;
    private String updateTime;
    private String timestamp;
    private String serverTime;
    private String text;
    private String shareurl;
    private String wwwurl;
    private String wapurl;
    /**
     * An Extension object, unlike the plain string urls above it.
     */
    private Extension backurl;
    private String backPicChannel;
    private String commentsUrl;
    private String commentsExt;
    private String shareTitle;
    private String sharesummary;
    /**
     * Flags like these are kept as strings, not booleans, so a reader has to compare the text; a
     * missing value is null.
     */
    private String praise;
    private String notShowDislikeReason;
    private String forbidPraiseStatus;
    private String miniProgramStatus;
    private String miniProgramPath;
    private String isNativePush;
    private String isExtend;
    /**
     * These counts stay 0 when the source gives none.
     */
    private int showCommentNumber;
    private int relateDocsDisplayNum;
    /**
     * The fold settings default to 0.0, 0.0 and false when absent.
     */
    private double foldRatio;
    private double foldLimit;
    private boolean foldAllowed;
    private Subscribe subscribe;
    private NewShareInfoBean shareInfo;
    /**
     * Null when absent; getRelatedDocs returns this list itself, with no copy and no null guard.
     */
    private ArrayList<ChannelItemBean> relatedDocs;
    private ChannelItemBean relateRecommend;
    private ChannelItemBean topbanner;
    /**
     * slides, videos and img each feed a getter and a setXxxJson method; only the videos and img
     * getters guard against null.
     */
    private ArrayList<SlideItem> slides;
    private ArrayList<VideoBody> videos;
    private ArrayList<DocImage> img;
    private ArrayList<SurveyList> surveylist;
    private SurveyLink surveylink;
    private EditRecommend editRecommend;
    private WeMediaTalkBean wemediaDiscuss;
    private HouseCard houseCard;
    private AdData adData;
    /**
     * Declared as List rather than ArrayList, unlike the other lists here.
     */
    private List<CardAdBean> cardPluginData;
    private ArrayList<FeedBackReason> feedbackreason;
    /**
     * The fields from here down have setters but no getters in this class; they are template
     * settings and JSON snapshots written by the client, not values read back through this class.
     */
    private String disclaimer;
    private int articleWidth;
    private long expiredTime;
    private String fontSize;
    private String fontName;
    private String fontUrl;
    private String titleFontName;
    private String titleFontUrl;
    private String fontStyle;
    private int titleFontSize;
    private int contentFontSize;
    private int summaryFontSize;
    private int commentFontSize;
    private int captionFontSize;
    /**
     * Each stays null until its setXxxJson method runs and then holds a snapshot, so after slides,
     * videos or img change, that method must run again for the JSON to match.
     */
    private String extSlidesJson;
    private String videoJson;
    private String shortDocImgJson;

    public String getDocumentId() {
        return documentId;
    }

    public String getStaticId() {
        return staticId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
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

    public String getServerTime() {
        return serverTime;
    }

    public String getText() {
        return text;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getWwwurl() {
        return wwwurl;
    }

    public String getWapurl() {
        return wapurl;
    }

    public Extension getBackurl() {
        return backurl;
    }

    public String getBackPicChannel() {
        return backPicChannel;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public String getCommentsExt() {
        return commentsExt;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSharesummary() {
        return sharesummary;
    }

    public String getPraise() {
        return praise;
    }

    public String getNotShowDislikeReason() {
        return notShowDislikeReason;
    }

    public String getForbidPraiseStatus() {
        return forbidPraiseStatus;
    }

    public String getMiniProgramStatus() {
        return miniProgramStatus;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getIsNativePush() {
        return isNativePush;
    }

    public void setIsNativePush(String isNativePush) {
        this.isNativePush = isNativePush;
    }

    public void setIsExtend(String isExtend) {
        this.isExtend = isExtend;
    }

    public int getShowCommentNumber() {
        return showCommentNumber;
    }

    public int getRelateDocsDisplayNum() {
        return relateDocsDisplayNum;
    }

    public double getFoldRatio() {
        return foldRatio;
    }

    public double getFoldLimit() {
        return foldLimit;
    }

    public boolean isFoldAllowed() {
        return foldAllowed;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    public NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public ArrayList<ChannelItemBean> getRelatedDocs() {
        return relatedDocs;
    }

    public ChannelItemBean getRelateRecommend() {
        return relateRecommend;
    }

    public ChannelItemBean getTopbanner() {
        return topbanner;
    }

    public ArrayList<SlideItem> getSlides() {
        return slides;
    }

    /** The videos; empty (never null) for a post without any. */
    public ArrayList<VideoBody> getVideos() {
        // Returns a fresh list on each call while the field is null, so adding to that list leaves
        // the body unchanged.
        return videos == null ? new ArrayList<>() : videos;
    }

    /** The pictures; empty (never null) for a post without any. */
    public ArrayList<DocImage> getImg() {
        // Same rule as getVideos: a fresh empty list on each call while img is null.
        return img == null ? new ArrayList<>() : img;
    }

    public ArrayList<SurveyList> getSurveylist() {
        return surveylist;
    }

    public SurveyLink getSurveylink() {
        return surveylink;
    }

    public EditRecommend getEditRecommend() {
        return editRecommend;
    }

    public WeMediaTalkBean getWemediaDiscuss() {
        return wemediaDiscuss;
    }

    public HouseCard getHouseCard() {
        return houseCard;
    }

    public AdData getAdData() {
        return adData;
    }

    public List<CardAdBean> getCardPluginData() {
        return cardPluginData;
    }

    public ArrayList<FeedBackReason> getFeedbackreason() {
        return feedbackreason;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setArticleWidth(int articleWidth) {
        this.articleWidth = articleWidth;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Font family settings for the body template.
     */
    public void setFontSize(String fontSize, String fontName, String fontUrl, String titleFontName,
                            String titleFontUrl, String fontStyle) {
        // Both overloads write fontSize, so when both run, the later call's fontSize is kept; each
        // leaves the other overload's fields alone.
        this.fontSize = fontSize;
        this.fontName = fontName;
        this.fontUrl = fontUrl;
        this.titleFontName = titleFontName;
        this.titleFontUrl = titleFontUrl;
        this.fontStyle = fontStyle;
    }

    /**
     * Font size settings for the body template.
     */
    public void setFontSize(String fontSize, int titleFontSize, int contentFontSize, int summaryFontSize,
                            int commentFontSize, int captionFontSize) {
        // The int sizes stay 0 until this overload runs.
        this.fontSize = fontSize;
        this.titleFontSize = titleFontSize;
        this.contentFontSize = contentFontSize;
        this.summaryFontSize = summaryFontSize;
        this.commentFontSize = commentFontSize;
        this.captionFontSize = captionFontSize;
    }

    /**
     * The slides as JSON for the body template; "" without slides.
     */
    public DocBody setExtSlidesJson() {
        // An empty list still gives "[]"; only a null list gives "". Returning this allows
        // body.setExtSlidesJson().setVideoJson().setShortDocImgJson().
        extSlidesJson = slides == null ? "" : new Gson().toJson(slides);
        return this;
    }

    /**
     * The videos as JSON for the body template; "" without videos.
     */
    public DocBody setVideoJson() {
        // Reads the field directly rather than through getVideos, so a null list gives "" instead
        // of "[]".
        videoJson = videos == null ? "" : new Gson().toJson(videos);
        return this;
    }

    /**
     * The body images as JSON for the body template; "" without images.
     */
    public DocBody setShortDocImgJson() {
        // Like setVideoJson, this reads img directly, so null gives "" while getImg would give an
        // empty list.
        shortDocImgJson = img == null ? "" : new Gson().toJson(img);
        return this;
    }

    /**
     * The urls of the body images, in order, leaving out images without one.
     */
    public ArrayList<String> getImages(Context context) {
        // Example: entries [a, null, one whose url is "", b] give the urls of a and b; a null img
        // gives an empty list, never null.
        ArrayList<String> images = new ArrayList<>();
        if (img != null) {
            for (DocImage image : img) {
                // TextUtils.isEmpty treats null and "" alike, so an image with either is skipped.
                if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                    images.add(image.getUrl());
                }
            }
        }
        return images;
    }

    /**
     * The article's source: ids, names, a logo, day and night honour images, a description and
     * string flags; only cateid and catename can be changed after parsing.
     */
    public static class Subscribe implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private String type;
        private String cateid;
        private String catename;
        private String fhtId;
        private String followId;
        private String logo;
        private String honorImg;
        private String honorImgNight;
        private String description;
        private String redirectTab;
        private String forbidFollow;
        private String forbidJump;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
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

        public String getFhtId() {
            return fhtId;
        }

        public String getFollowId() {
            return followId;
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

        public String getDescription() {
            return description;
        }

        public String getRedirectTab() {
            return redirectTab;
        }

        public String getForbidFollow() {
            return forbidFollow;
        }

        public String getForbidJump() {
            return forbidJump;
        }

            /**
             * forbidJump "1" keeps the source from opening its home page.
             */
            public boolean isForbidJump() {
                // Any other value gives false, including null, "true" and " 1".
                return "1".equals(forbidJump);
            }
    }

    /**
     * A recommendation block with its own style, link and list of channel items; the day and night
     * variants of logo and small logo are separate fields.
     */
    public static class EditRecommend extends BaseItemAttribute {
        private static final long serialVersionUID = 1L;
        private String type;
        private String title;
        private String icon;
        private String logo;
        private String logo_night;
        private String smalllogo;
        private String smalllogo_night;
        private String source;
        private String staticId;
        private String pageType;
        private String viewType;
        private ChannelStyle style;
        private Extension link;
        private ArrayList<ChannelItemBean> item;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogo_night() {
            return logo_night;
        }

        public String getSmalllogo() {
            return smalllogo;
        }

        public String getSmalllogo_night() {
            return smalllogo_night;
        }

        public String getSource() {
            return source;
        }

        public String getStaticId() {
            return staticId;
        }

        public String getPageType() {
            return pageType;
        }

        public String getViewType() {
            return viewType;
        }

        public ChannelStyle getStyle() {
            return style;
        }

        public Extension getLink() {
            return link;
        }

        public ArrayList<ChannelItemBean> getItem() {
            return item;
        }
    }

    /**
     * Groups a list of channel items with one HouseSurvey; each is null when absent.
     */
    public static class HouseCard extends BaseItemAttribute {
        private static final long serialVersionUID = 1L;
        private ArrayList<ChannelItemBean> goodHouselist;
        private HouseSurvey survey;

        public ArrayList<ChannelItemBean> getGoodHouselist() {
            return goodHouselist;
        }

        public HouseSurvey getSurvey() {
            return survey;
        }
    }

    /**
     * Adds no fields to BaseItemAttribute.
     */
    public static class HouseSurvey extends BaseItemAttribute {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Three optional ad slots, each a ChannelItemBean; only the top banner slot has a setter.
     */
    public static class AdData implements Serializable {
        private static final long serialVersionUID = 1L;
        private ChannelItemBean topBannerAdData;
        private ChannelItemBean articleAdData;
        private ChannelItemBean bigImgAdData;

        public ChannelItemBean getTopBannerAdData() {
            return topBannerAdData;
        }

        public void setTopBannerAdData(ChannelItemBean topBannerAdData) {
            this.topBannerAdData = topBannerAdData;
        }

        public ChannelItemBean getArticleAdData() {
            return articleAdData;
        }

        public ChannelItemBean getBigImgAdData() {
            return bigImgAdData;
        }

            /**
             * Gives each ad of the article its ad link fields.
             */
            public void copyAdsLink() {
                // Visits the top banner, then the article ad, then the big image ad; a null slot
                // is skipped, so any subset of slots may be present.
                for (ChannelItemBean ad : new ChannelItemBean[]{topBannerAdData, articleAdData, bigImgAdData}) {
                    if (ad != null) {
                        ad.copyAdsLink();
                    }
                }
            }
    }
}
