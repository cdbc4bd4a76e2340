/*
 * Mostly plain public fields with accessors, plus a few members that keep rules. The async_click
 * and pvurl setters turn null into an empty list, getPageStatisticBean creates the bean when it is
 * missing, setAdClickPositionRecorder hands the link to the recorder at once, and clone gives the
 * copy its own statistics bean. The Map overload of setExt stores the map as JSON text, so ext is
 * always a string or null. The recorder field is transient, so a link restored by Java
 * serialization comes back without it and needs it set again.
 */
package com.tortemex.news2.channel.entity;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.share.NewShareInfoBean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Where a tap leads: the page type ("doc", "web", "phvideo", ...) and its url, with what the
 * opened page needs to show the item at once (title, thumbnail, video urls, share info) and the
 * statistic values it carries on. Ads add their click and exposure report urls.
 */
public class Extension implements Serializable, Cloneable {
    public static final long serialVersionUID = 4190624286958270181L;
    public String type;
    public String url;
    public String weburl;
    public String staticId;
    public String title;
    public String thumbnail;
    public String documentId;
    public String vid;
    public String tid;
    public String aid;
    public String category;
    public String navId;
    public String ext;
    public String openType;
    public String mp4;
    public String previewurl;
    public String floaturl;
    public String praisecount;
    public String praiseurl;
    public String appdownload;
    public String package_name;
    public String pagemonitor_open;
    public String pagemonitor_close;
    public String dplUrl;
    public String userName;
    public String path;
    public String queryString;
    public String mCommentURL;
    public String commentsAll;
    public String mUserID;
    public String mSubjectId;
    public boolean directToComment;
    /**
     * Starts true, so a link built without a call to setLoadMore keeps loading more.
     */
    public boolean loadMore = true;
    public int pullUpNum;
    public PhVideoUnit phVideo;
    public NewShareInfoBean shareInfo;
    /**
     * async_click and pvurl start empty and their setters never leave them null; the other four
     * report lists also start empty, but their setters store a null as given.
     */
    public ArrayList<String> async_click = new ArrayList<>();
    public ArrayList<String> pvurl = new ArrayList<>();
    public ArrayList<String> async_download = new ArrayList<>();
    public ArrayList<String> async_downloadCompletedurl = new ArrayList<>();
    public ArrayList<String> dpsurls = new ArrayList<>();
    public ArrayList<String> dpturls = new ArrayList<>();
    /**
     * Public, so it can still be set to null directly; getPageStatisticBean repairs that on the
     * next read.
     */
    public PageStatisticBean pageStatisticBean = new PageStatisticBean();
    /**
     * The videos a video page plays one after another, starting with the tapped one.
     */
    public ArrayList<ChannelItemBean> playingVideos;
    /**
     * Where the ad that leads here was touched; setting it puts the coordinates into the url and
     * the click report urls.
     */
    public transient AdClickPositionRecorder adClickPositionRecorder;

    public AdClickPositionRecorder getAdClickPositionRecorder() {
        return adClickPositionRecorder;
    }

    /**
     * The field is set before parseAdExtension runs, so the recorder sees this link with itself
     * attached. Each non-null call parses again, and passing null only clears the field without
     * undoing anything an earlier recorder wrote.
     */
    public void setAdClickPositionRecorder(AdClickPositionRecorder adClickPositionRecorder) {
        this.adClickPositionRecorder = adClickPositionRecorder;
        if (adClickPositionRecorder != null) {
            adClickPositionRecorder.parseAdExtension(this);
        }
    }

    public Extension() {
    }

    /**
     * Leaves every other field at its default: the report lists empty, loadMore true and
     * playingVideos null.
     */
    public Extension(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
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

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }

    public void setExt(Map<String, String> ext) {
        // JSONObject(Map) builds a JSON object from the entries, so a map with key a and value 1
        // is stored as the text {"a":"1"}; a null map clears ext rather than storing text.
        this.ext = ext == null ? null : new JSONObject(ext).toString();
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getOpenType() {
        return openType;
    }

    public String getMp4() {
        return mp4;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public String getFloaturl() {
        return floaturl;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getPraiseurl() {
        return praiseurl;
    }

    public String getAppdownload() {
        return appdownload;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPagemonitor_open() {
        return pagemonitor_open;
    }

    public String getPagemonitor_close() {
        return pagemonitor_close;
    }

    public void setDplUrl(String dplUrl) {
        this.dplUrl = dplUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setmCommentURL(String mCommentURL) {
        this.mCommentURL = mCommentURL;
    }

    public void setCommentsAll(String commentsAll) {
        this.commentsAll = commentsAll;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public void setmSubjectId(String mSubjectId) {
        this.mSubjectId = mSubjectId;
    }

    public void setDirectToComment(boolean directToComment) {
        this.directToComment = directToComment;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setPullUpNum(int pullUpNum) {
        this.pullUpNum = pullUpNum;
    }

    public void setPhVideo(PhVideoUnit phVideo) {
        this.phVideo = phVideo;
    }

    public void setShareInfo(NewShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ArrayList<String> getAsync_click() {
        return async_click;
    }

    public void setAsync_click(ArrayList<String> async_click) {
        // Null becomes a fresh empty list, so code that iterates getAsync_click needs no null
        // check after this setter.
        this.async_click = async_click == null ? new ArrayList<String>() : async_click;
    }

    public ArrayList<String> getPvurl() {
        return pvurl;
    }

    public void setPvurl(ArrayList<String> pvurl) {
        this.pvurl = pvurl == null ? new ArrayList<String>() : pvurl;
    }

    public void setAsync_download(ArrayList<String> async_download) {
        this.async_download = async_download;
    }

    public void setAsync_downloadCompletedurl(ArrayList<String> async_downloadCompletedurl) {
        this.async_downloadCompletedurl = async_downloadCompletedurl;
    }

    public void setDpsurls(ArrayList<String> dpsurls) {
        this.dpsurls = dpsurls;
    }

    public void setDpturls(ArrayList<String> dpturls) {
        this.dpturls = dpturls;
    }

    /**
     * Never null: a link without one gets an empty bean, so callers can fill it in.
     */
    public PageStatisticBean getPageStatisticBean() {
        // A null here, from direct assignment or from restored data, is replaced and the new bean
        // is kept, so later calls return that same bean.
        if (pageStatisticBean == null) {
            pageStatisticBean = new PageStatisticBean();
        }
        return pageStatisticBean;
    }

    public ArrayList<ChannelItemBean> getPlayingVideos() {
        return playingVideos;
    }

    /**
     * The video page plays the given videos; the list is copied.
     */
    public void replacePlayingVideos(ArrayList<ChannelItemBean> videos) {
        // The copy is shallow: later adds or removes on the caller's list leave this one alone,
        // but the ChannelItemBean objects are shared. Null clears the list rather than emptying
        // it.
        playingVideos = videos == null ? null : new ArrayList<>(videos);
    }

    /**
     * The video page plays only the given video.
     */
    public void replacePlayingVideoItem(ChannelItemBean video) {
        // Unlike replacePlayingVideos, a null video gives an empty list, so getPlayingVideos then
        // returns an empty list, not null.
        playingVideos = new ArrayList<>();
        if (video != null) {
            playingVideos.add(video);
        }
    }

    /**
     * A copy whose statistic bean is its own, so that filling in the copy's statistics leaves
     * this link's alone. The lists and the other beans stay shared.
     */
    @Override
    public Extension clone() {
        try {
            // super.clone copies every field shallowly, including the transient recorder, so the
            // copy shares the report lists, phVideo, shareInfo and playingVideos with this link.
            Extension copy = (Extension) super.clone();
            // Reads through the getter so that a null bean on this link is created first, instead
            // of throwing a NullPointerException here.
            copy.pageStatisticBean = getPageStatisticBean().clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; the AssertionError spares
            // callers from catching a checked exception.
            throw new AssertionError(e);
        }
    }
}
