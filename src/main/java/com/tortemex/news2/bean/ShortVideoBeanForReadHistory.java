/*
 * Records what a short video entry in read history needs: static id, play and web URLs, thumbnail,
 * comments URL, praise, comment and share counts, a link, and the we-media author's id, name,
 * type, head picture and redirect tab. The class has setters only, so code here writes every field
 * but never reads one back.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 小视频阅读历史记录，序列化为 JSON 存入历史
 */
public class ShortVideoBeanForReadHistory implements Serializable {
    private static final long serialVersionUID = 1L;
    private String staticId;
    private String playVideoUrl;
    private String webUrl;
    private String thumbnail;
    private String commentsUrl;
    /**
     * praise, commentCount and shareCount are Strings, so counts are kept exactly as the caller
     * formats them, with no number parsing.
     */
    private String praise;
    private String commentCount;
    private String shareCount;
    /**
     * Because link is a non-transient field, Java serialization of this record also serializes the
     * Extension it holds, and it fails if that object is not Serializable.
     */
    private Extension link;
    private String wemediaId;
    private String wemediaName;
    private String wemediaType;
    private String wemediaHeadPic;
    private String wemediaRedirectTab;

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public void setPlayVideoUrl(String playVideoUrl) {
        this.playVideoUrl = playVideoUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public void setWemediaId(String wemediaId) {
        this.wemediaId = wemediaId;
    }

    public void setWemediaName(String wemediaName) {
        this.wemediaName = wemediaName;
    }

    public void setWemediaType(String wemediaType) {
        this.wemediaType = wemediaType;
    }

    public void setWemediaHeadPic(String wemediaHeadPic) {
        this.wemediaHeadPic = wemediaHeadPic;
    }

    public void setWemediaRedirectTab(String wemediaRedirectTab) {
        this.wemediaRedirectTab = wemediaRedirectTab;
    }
}
