/*
 * Holds what is needed to play one audio item, along with its parent document, paging counters and
 * related items, and can be passed around as a Serializable. Identity rests on audioId alone:
 * equals and hashCode ignore every other field, so a copy with a newer play position still matches
 * the same audio in sets and lists. clone makes a copy whose link is cloned on its own while the
 * lists stay shared. The build methods make fresh Extension jump links from the bean's ids and
 * leave the bean's own link untouched.
 */
package com.tortemex.news2.listen_audio.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.bean.video.VideoAnthology;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放一个音频所需的必要信息
 */
public class AudioPlayInfoBean implements Serializable, Cloneable {
    /**
     * Fixed so that serialized instances stay readable after fields change, as long as the value
     * is kept.
     */
    public static final long serialVersionUID = -7180642133267516032L;
    /**
     * Starts at 0, so a new bean plays from the beginning unless a saved position is set.
     */
    public int curPositionInMs = 0;// 对应音频的播放位置
    public int curPage;
    public int orderNum;
    public int totalPage;
    public int totalCount;
    public String playTimeStr;

    public String audioTitle;// 音频标题
    public String audioId;
    public String audioStaticId;

    public String audioDesc;
    public String audioImg;
    public String audioUrl;
    public String audioDuration;

    public Extension link;
    public String docId;
    public String docStaticId;
    public String docTitle;                     // doc标题
    public String docDesc;

    /**
     * Shared, not copied, by clone, so changes to the list show up in every clone.
     */
    public List<ChannelItemBean> relativeList;  // 相关列表
    public String videoType;
    public String playTimeStrs;
    public String totalCounts;
    public String docSource;                     // doc来源
    public String crowId;
    public int audioProgress;
    public ArrayList<VideoAnthology> videoAnthologies;

    /**
     * Starts at 1 rather than 0, but setLengthInMs accepts any value, 0 included.
     */
    public int lengthInMs = 1;                  // 播放时长，单位毫秒

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes with getClass, so an instance of a subclass is never equal to
        // this class, even with the same audioId.
        if (o == null || AudioPlayInfoBean.class != o.getClass()) return false;
        AudioPlayInfoBean that = (AudioPlayInfoBean) o;
        // TextUtils.equals treats two null ids as equal, so two beans without an audioId match
        // each other.
        return TextUtils.equals(this.audioId, that.audioId);
    }


    @Override
    public int hashCode() {
        // Returns 0 for a null id, which keeps it consistent with equals, where null ids also
        // match.
        return (null != audioId) ? audioId.hashCode() : 0;
    }

    public String getAudioTitle() {
        return audioTitle;
    }


    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }


    public String getAudioId() {
        return audioId;
    }


    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }


    public String getAudioStaticId() {
        return audioStaticId;
    }


    public void setAudioStaticId(String audioStaticId) {
        this.audioStaticId = audioStaticId;
    }


    public String getAudioDesc() {
        return audioDesc;
    }


    public void setAudioDesc(String audioDesc) {
        this.audioDesc = audioDesc;
    }


    public String getAudioImg() {
        // Like getDuration, getDocStaticId, getDocTitle and getDocDesc, this turns null into "";
        // the other getters can still return null.
        return audioImg == null ? "" : audioImg;
    }

    public void setAudioImg(String audioImg) {
        this.audioImg = audioImg;
    }


    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDuration() {
        return audioDuration == null ? "" : audioDuration;
    }

    public void setDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public int getCurPositionInMs() {
        return curPositionInMs;
    }

    public void setCurPositionInMs(int curPositionInMs) {
        this.curPositionInMs = curPositionInMs;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getPlayTimeStr() {
        return playTimeStr;
    }

    public void setPlayTimeStr(String playTimeStr) {
        this.playTimeStr = playTimeStr;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocStaticId() {
        return docStaticId == null ? "" : docStaticId;
    }

    public void setDocStaticId(String docStaticId) {
        this.docStaticId = docStaticId;
    }

    public String getDocTitle() {
        return docTitle == null ? "" : docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocDesc() {
        return docDesc == null ? "" : docDesc;
    }

    public void setDocDesc(String docDesc) {
        this.docDesc = docDesc;
    }

    public List<ChannelItemBean> getRelativeList() {
        return relativeList;
    }

    public void setRelativeList(List<ChannelItemBean> relativeList) {
        this.relativeList = relativeList;
    }

    public String getVideoType() {
        return this.videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getPlayTimeStrs() {
        return playTimeStrs;
    }

    public void setPlayTimeStrs(String playTimeStrs) {
        this.playTimeStrs = playTimeStrs;
    }

    public String getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(String totalCounts) {
        this.totalCounts = totalCounts;
    }

    public String getDocSource() {
        return docSource;
    }

    public void setDocSource(String docSource) {
        this.docSource = docSource;
    }

    public String getCrowId() {
        return crowId;
    }

    public void setCrowId(String crowId) {
        this.crowId = crowId;
    }

    public int getAudioProgress() {
        return audioProgress;
    }

    public void setAudioProgress(int audioProgress) {
        this.audioProgress = audioProgress;
    }

    public ArrayList<VideoAnthology> getVideoAnthologies() {
        return videoAnthologies;
    }

    public void setVideoAnthologies(ArrayList<VideoAnthology> videoAnthologies) {
        this.videoAnthologies = videoAnthologies;
    }

    public int getLengthInMs() {
        return lengthInMs;
    }

    public void setLengthInMs(int lengthInMs) {
        this.lengthInMs = lengthInMs;
    }

    @Override
    public String toString() {
        // Prints only the fields up to docDesc plus lengthInMs; relativeList, videoType,
        // docSource, crowId and the other later fields are left out.
        return "AudioPlayInfoBean{" +
                "curPositionInMs=" + curPositionInMs +
                ", curPage='" + curPage + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", playTimeStr='" + playTimeStr + '\'' +
                ", audioTitle='" + audioTitle + '\'' +
                ", audioId='" + audioId + '\'' +
                ", audioStaticId='" + audioStaticId + '\'' +
                ", audioDesc='" + audioDesc + '\'' +
                ", audioImg='" + audioImg + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioDuration='" + audioDuration + '\'' +
                ", link=" + link +
                ", docId='" + docId + '\'' +
                ", docStaticId='" + docStaticId + '\'' +
                ", docTitle='" + docTitle + '\'' +
                ", docDesc='" + docDesc + '\'' +
                ", lengthInMs=" + lengthInMs +
                '}';
    }

    @Override
    @NonNull
    public AudioPlayInfoBean clone() {
        AudioPlayInfoBean cloned = null;
        try {
            // Object.clone copies each field as it stands, so both lists and the anthology list
            // are shared with the original.
            cloned = (AudioPlayInfoBean) super.clone();
            if (this.link != null) {
                // Gives the copy its own link, so changing cloned.link leaves this bean's link
                // unchanged.
                cloned.link = this.link.clone();
            }
        } catch (Exception e) {
            // If cloning throws, the exception is only printed and null is returned, so callers
            // get no copy.
            e.printStackTrace();
        }
        return cloned;
    }

    // 构建打开文稿的跳转链接
    public Extension buildDocAudioLink() {
        Extension link = new Extension();
        // Builds the statistics ref from the audio id, for example audioId "123" gives
        // "video_123", and a null id gives "video_null".
        link.getPageStatisticBean().setRef("video" + "_" + this.getAudioId());
        link.setType("doc");
        // The document id goes in the url slot; a null docId field is passed through unchanged.
        link.setUrl(docId);
        return link;
    }

    // 构建喜马拉雅音频播放的跳转链接
    public Extension buildXimalayaAudioLink(@NonNull String docId, @Nullable String channelId) {
        Extension link = new Extension();
        link.setType("audioplay");
        // The docId parameter hides the field of the same name, so the tid comes from the argument
        // and not from this bean.
        link.setTid(docId);
        // The channel goes in the url slot and may be null, as the parameter allows.
        link.setUrl(channelId);
        return link;
    }

    public boolean isLinkTypeVideoAudioPlay() {
        // Tests the bean's videoType, not the link's type, and still needs a non-null link. For
        // example, videoType "video_audio_play" with a null link gives false.
        return (link != null && "video_audio_play".equals(videoType)) ? true : false;
    }

    public boolean isLinkTypeAudioPlay() {
        // Unlike the check above, this reads the type from the link itself, so a link of type
        // "audioplay" passes whatever videoType holds.
        return (link != null && "audioplay".equals(link.getType())) ? true : false;
    }
}
