/*
 * Carries what a player needs for one video as a serializable bean of mostly String fields: play
 * and audio addresses, lengths, statistic values, share and comment data, ad addresses and
 * tracking lists, author data, playback state and VIP flags. Fields are public; most have a
 * getter, some also a setter. Only needShowVipLayer computes anything. Unset object fields stay
 * null, numbers 0 and flags false.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.VideoFullUnit;
import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A video as the players play it: its urls and lengths, where it came from (for the
 * statistics), how far it was played, and the ads and VIP rules that go with it.
 */
public class VideoInfo implements Serializable {
    /**
     * Fixed so a serialized VideoInfo still reads back after the class is rebuilt.
     */
    public static final long serialVersionUID = -8784905919295871056L;
    /**
     * id, url, title, thumbnail and fileSize each have both a getter and a setter.
     */
    public String id;
    /**
     * The address the player plays. url and audioPlayUrl are separate fields, and audioPlayUrl has
     * a getter but no setter.
     */
    public String url;
    public String audioPlayUrl;
    public String title;
    public String thumbnail;
    /**
     * Three lengths with three types. length is a String with getter and setter, previewlength is
     * an int with only a getter, and phoenixVideoLength is a long with only a getter; no code here
     * converts one into another.
     */
    public String length;
    public int previewlength;
    public String fileSize;
    /**
     * statisticID and the fields down to statictisPosition are statistic values kept as Strings.
     * videoType, type, tag, simId, rToken, refType and columnId have setters; the others have only
     * getters.
     */
    public String statisticID;
    public String videoType;
    public String businessDataType;
    public String showType;
    public String type;
    public String tag;
    public String simId;
    public String rToken;
    public String refType;
    public String payload;
    public String ztag;
    public String pageType;
    public String crowdId;
    public String columnId;
    public String statictisPosition;
    public String status;
    public String showFullIcon;
    public String showDuration;
    /**
     * Comment and share data, all read-only here; shareInfoBean is an object and stays null when
     * not given.
     */
    public String commentsUrl;
    public String commentCount;
    public String praise;
    public String shareCount;
    public String shareUrl;
    public String shareTitle;
    public NewShareInfoBean shareInfoBean;
    /**
     * miniProgramStatus is a boolean and so is false unless set.
     */
    public String miniProgramPath;
    public boolean miniProgramStatus;
    /**
     * EXTRA_QUERYSTRING and queryString are two separate fields, each with its own getter.
     */
    public String EXTRA_QUERYSTRING;
    public String queryString;
    public String oid;
    public String pid;
    /**
     * Ad texts and addresses. adFrom can only be written, through setAdFrom, and adDeepLink has no
     * accessor at all.
     */
    public String adFrom;
    public String adBtn;
    public String adText;
    public String adImg;
    public String adClick;
    public String adPage;
    public String adDeepLink;
    public String fullvideourl;
    public String touchgifurl;
    /**
     * A long, so it starts at 0, not null, when no value is given.
     */
    public long touchtime;
    public String videotagAdData;
    /**
     * Address lists kept as ArrayList; each stays null until set, so a caller must check before
     * iterating. Only videoBegins and videoEnds have setters, and adEnd, adMiddle and async_click
     * have no accessor.
     */
    public ArrayList<String> adStart;
    public ArrayList<String> adEnd;
    public ArrayList<String> adMiddle;
    public ArrayList<String> async_click;
    public ArrayList<String> videoBegins;
    public ArrayList<String> videoEnds;
    public ArrayList<String> imageList;
    /**
     * Author data of the video. wemediaHonorNightImg, wemediaDesc, wemediaIntroduction and
     * wemediaFhtId have no accessor, and wemediaLink is an Extension object.
     */
    public String wemediaId;
    public String wemediaName;
    public String wemediaHeadPic;
    public String wemediaHonorNightImg;
    public String wemediaType;
    public String wemediaRedirectTab;
    public String wemediaDesc;
    public String wemediaIntroduction;
    public String wemediaFhtId;
    public Extension wemediaLink;
    /**
     * videoFull has a getter; followVideo, of the same type, has none.
     */
    public VideoFullUnit videoFull;
    public VideoFullUnit followVideo;
    public ChannelItemBean.SeriesTag seriesTag;
    /**
     * themeLabels is a List and videoAnthologies an ArrayList; both stay null until set.
     */
    public List<ChannelItemBean> themeLabels;
    public ArrayList<VideoAnthology> videoAnthologies;
    /**
     * tvId and the offline download fields have no accessor.
     */
    public String tvId;
    public String offlineDownloadAuth;
    public String offlineDownloadAuthUrl;
    /** The static id of the series the video belongs to; set, the cache names it by wemediaDesc. */
    public String series_staticId;
    public long phoenixVideoLength;
    /**
     * phoenixColumnType, phoenixColumnIndex and phoenixColumnDay have no accessor.
     */
    public String phoenixColumnType;
    public int phoenixColumnIndex;
    public String phoenixColumnDay;
    /**
     * Starts at 0 unless set; through its setter it can be updated on the same object.
     */
    public long seekTime;
    /**
     * The flags below start false. complete, insertFlag, canInsertFull, canSaveProgress and
     * autoPlayForLastDoc have setters, while closed, needDisplayBackLive, portraitVideo,
     * supportPreview and the three VIP flags are only read.
     */
    public boolean complete;
    public boolean closed;
    public boolean insertFlag;
    public boolean canInsertFull;
    public boolean canSaveProgress;
    public boolean autoPlayForLastDoc;
    public boolean needDisplayBackLive;
    public boolean portraitVideo;
    public boolean supportPreview;
    /**
     * vipNeedLogin and vipNeedBuy only count together with vipVideo; see needShowVipLayer.
     */
    public boolean vipVideo;
    public boolean vipNeedLogin;
    public boolean vipNeedBuy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public int getPreviewlength() {
        return previewlength;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getStatisticID() {
        return statisticID;
    }

    public void setStatisticID(String statisticID) {
        this.statisticID = statisticID;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getBusinessDataType() {
        return businessDataType;
    }

    public String getShowType() {
        return showType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    /**
     * The accessor names keep the field's lower-case r: getrToken and setrToken.
     */
    public String getrToken() {
        return rToken;
    }

    public void setrToken(String rToken) {
        this.rToken = rToken;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getPayload() {
        return payload;
    }

    public String getZtag() {
        return ztag;
    }

    public String getPageType() {
        return pageType;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getStatictisPosition() {
        return statictisPosition;
    }

    public String getStatus() {
        return status;
    }

    public String getShowFullIcon() {
        return showFullIcon;
    }

    public String getShowDuration() {
        return showDuration;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getPraise() {
        return praise;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public NewShareInfoBean getShareInfoBean() {
        return shareInfoBean;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public boolean isMiniProgramStatus() {
        return miniProgramStatus;
    }

    public String getEXTRA_QUERYSTRING() {
        return EXTRA_QUERYSTRING;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getOid() {
        return oid;
    }

    public String getPid() {
        return pid;
    }

    public void setAdFrom(String adFrom) {
        this.adFrom = adFrom;
    }

    public String getAdBtn() {
        return adBtn;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAdClick() {
        return adClick;
    }

    public String getAdPage() {
        return adPage;
    }

    public String getFullvideourl() {
        return fullvideourl;
    }

    public String getTouchgifurl() {
        return touchgifurl;
    }

    public long getTouchtime() {
        return touchtime;
    }

    public String getVideotagAdData() {
        return videotagAdData;
    }

    public ArrayList<String> getAdStart() {
        return adStart;
    }

    public ArrayList<String> getVideoBegins() {
        return videoBegins;
    }

    public void setVideoBegins(ArrayList<String> videoBegins) {
        this.videoBegins = videoBegins;
    }

    public ArrayList<String> getVideoEnds() {
        return videoEnds;
    }

    public void setVideoEnds(ArrayList<String> videoEnds) {
        this.videoEnds = videoEnds;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getWemediaId() {
        return wemediaId;
    }

    public String getWemediaName() {
        return wemediaName;
    }

    public String getWemediaHeadPic() {
        return wemediaHeadPic;
    }

    public String getWemediaType() {
        return wemediaType;
    }

    public String getWemediaRedirectTab() {
        return wemediaRedirectTab;
    }

    public Extension getWemediaLink() {
        return wemediaLink;
    }

    public VideoFullUnit getVideoFull() {
        return videoFull;
    }

    public ChannelItemBean.SeriesTag getSeriesTag() {
        return seriesTag;
    }

    public List<ChannelItemBean> getThemeLabels() {
        return themeLabels;
    }

    public long getPhoenixVideoLength() {
        return phoenixVideoLength;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInsertFlag() {
        return insertFlag;
    }

    public void setInsertFlag(boolean insertFlag) {
        this.insertFlag = insertFlag;
    }

    public boolean isCanInsertFull() {
        return canInsertFull;
    }

    public void setCanInsertFull(boolean canInsertFull) {
        this.canInsertFull = canInsertFull;
    }

    public boolean isCanSaveProgress() {
        return canSaveProgress;
    }

    public void setCanSaveProgress(boolean canSaveProgress) {
        this.canSaveProgress = canSaveProgress;
    }

    public boolean isAutoPlayForLastDoc() {
        return autoPlayForLastDoc;
    }

    public void setAutoPlayForLastDoc(boolean autoPlayForLastDoc) {
        this.autoPlayForLastDoc = autoPlayForLastDoc;
    }

    public boolean isNeedDisplayBackLive() {
        return needDisplayBackLive;
    }

    public boolean isPortraitVideo() {
        return portraitVideo;
    }

    public boolean isSupportPreview() {
        return supportPreview;
    }

    public boolean isVipVideo() {
        return vipVideo;
    }

    public boolean isVipNeedLogin() {
        return vipNeedLogin;
    }

    public boolean isVipNeedBuy() {
        return vipNeedBuy;
    }

    /**
     * A VIP video asks the viewer to sign in or to buy before it plays.
     */
    public boolean needShowVipLayer() {
        // True only when vipVideo is set and at least one of the two needs is. For example,
        // vipVideo true, vipNeedLogin false and vipNeedBuy true give true, while vipVideo false
        // gives false whatever the other two hold.
        return vipVideo && (vipNeedLogin || vipNeedBuy);
    }
}
