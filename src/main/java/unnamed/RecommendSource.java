package unnamed;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * What an article page knows of where it was opened from and what it shows, for its parts (the body's
 * script bridge, the renderers, the title bar, the video player): the channel, the statistic values
 * (page reference, position, recommendation token, sim id), the document and topic ids, its
 * introduction and thumbnail, the top banner and the article ad, and the video playing in the body.
 */
public class RecommendSource {

    public Channel channel;
    public String pageRef;
    public String rnum;
    public String recomToken;
    public String simId;
    public String docId;
    public String topicId;
    public String thumbnail;
    public String introduction;
    public String source;
    public ChannelItemBean topBanner;
    public ChannelItemBean articleAd;
    public String videoGuid;
    public String videoStaticId;
    public String videoExtra;
    public boolean foldDisabled;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channel == null ? null : channel.getId();
    }

    public String getPageRef() {
        return pageRef;
    }

    public void setRef(String ref) {
        this.pageRef = ref;
    }

    /** The reference a like is reported with: the page reference. */
    public String getRefId() {
        return pageRef;
    }

    /** The position the page was opened from (its rnum). */
    public String getRefPosition() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    /** The document's static id. */
    public String getStaticId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /** The topic the article belongs to. */
    public String getSubjectId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ChannelItemBean getTopBanner() {
        return topBanner;
    }

    public void setTopBanner(ChannelItemBean topBanner) {
        this.topBanner = topBanner;
    }

    /** The ad shown in the body (the article ad). */
    public ChannelItemBean getCenterAd() {
        return articleAd;
    }

    public void setArticleAd(ChannelItemBean articleAd) {
        this.articleAd = articleAd;
    }

    public void setVideoGuid(String videoGuid) {
        this.videoGuid = videoGuid;
    }

    public void setVideoStaticId(String videoStaticId) {
        this.videoStaticId = videoStaticId;
    }

    /** The column id the body's video is reported under; none is given. */
    public String getVideoExtra() {
        return videoExtra;
    }

    /** The long body is folded unless this is set; no page sets it. */
    public boolean isFoldDisabled() {
        return foldDisabled;
    }
}
