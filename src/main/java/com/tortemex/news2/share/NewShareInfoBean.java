package com.tortemex.news2.share;

import java.io.Serializable;

/**
 * 新的分享信息数据
 */
public class NewShareInfoBean implements Serializable {

    /**
     * Fixed so serialized instances stay readable after fields change. Changing it makes
     * previously serialized data fail to deserialize.
     */
    public static final long serialVersionUID = 6607624386271837606L;

    /**
     * 内容的标题
     */
    public String shareTitle;
    /**
     * 内容图片
     */
    public String img;
    /**
     * 内容的正文
     */
    public String desc;
    /**
     * 分享的链接地址
     */
    public String weburl;
    /**
     * 新浪微博分享地址
     */
    public String weiboshareurl;
    /**
     * 分享的缩列图
     */
    public String thumbnail;
    /**
     * 分享卡片内容的id
     */
    public String id;
    /**
     * 分享资源类型
     */
    public String type;
    /**
     * 文档id
     */
    public String documentId;
    /**
     * 卡片背景图
     */
    public String cardPluginPic;
    /**
     * 计数器id
     */
    public String counterId;

    /**
     * 是否打赏文
     */
    public boolean isRewardShare;

    /**
     * 文本码地址
     */
    public String wordCodeUrl;

    /**
     * 微信小程序数据
     */
    public String wechatMiniProgram;

    /**
     * qq小程序数据
     */
    public String qqMiniProgram;

    /**
     * 抖音小程序数据
     */
    public String douyinMiniProgram;

    /**
     * 分享id
     */
    public String shareId;

    /**
     * Has no fallback in its getter; null unless set.
     */
    public String dataType;


    /**
     * @return 返回卡片背景图
     */
    public String getCardPluginPic() {
        // Getters return fields as stored, possibly null. Only getThumbnail substitutes a default.
        return cardPluginPic;
    }

    /**
     * 设置卡片背景图
     *
     * @param cardPluginPic 背景图url
     */
    public void setCardPluginPic(String cardPluginPic) {
        this.cardPluginPic = cardPluginPic;
    }

    /**
     * 获取分享数据类型
     * @return 分享数据类型
     */
    public String getDataType() {
        return dataType;
    }

    /**
     *
     * @param dataType 分享数据类型
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * 返回分享id
     * @return 分享id
     */
    public String getShareId() {
        return shareId;
    }

    /**
     * 设置分享id
     * @param shareId 分享id
     */
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * 获取微信小程序数据
     * @return 微信小程序数据
     */
    public String getWechatMiniProgram() {
        // Mini program data is held as raw strings and is not parsed in this class.
        return wechatMiniProgram;
    }

    /**
     * 获取qq小程序数据
     * @return qq小程序数据
     */
    public String getQqMiniProgram() {
        return qqMiniProgram;
    }

    /**
     * 抖音小程序数据
     * @return 抖音小程序数据
     */
    public String getDouyinMiniProgram() {
        return douyinMiniProgram;
    }

    /**
     * 设置微信小程序数据
     * @param wechatMiniProgram 微信小程序数据
     */
    public void setWechatMiniProgram(String wechatMiniProgram) {
        this.wechatMiniProgram = wechatMiniProgram;
    }

    /**
     * 设置qq小程序数据
     * @param qqMiniProgram qq小程序数据
     */
    public void setQqMiniProgram(String qqMiniProgram) {
        this.qqMiniProgram = qqMiniProgram;
    }

    /**
     * 设置抖音小程序数据
     * @param douyinMiniProgram 抖音小程序数据
     */
    public void setDouyinMiniProgram(String douyinMiniProgram) {
        this.douyinMiniProgram = douyinMiniProgram;
    }

    /**
     * 获取文本码地址
     * @return 获取文本码地址
     */
    public String getWordCodeUrl() {
        return wordCodeUrl;
    }

    /**
     * 设置文本码
     * @param wordCodeUrl 文本码地址
     */
    public void setWordCodeUrl(String wordCodeUrl) {
        this.wordCodeUrl = wordCodeUrl;
    }

    /**
     * 是否为打赏文
     * @return 是否是打赏文
     */
    public boolean isRewardShare() {
        return isRewardShare;
    }

    /**
     * 设置是否打赏文
     * @param rewardShare true 为打赏文 false不是打赏文
     */
    public void setRewardShare(boolean rewardShare) {
        // The field is isRewardShare but the accessors are isRewardShare/setRewardShare, so
        // name-based bean mapping sees a property "rewardShare".
        isRewardShare = rewardShare;
    }


    /**
     *
     * @return 计数器id
     */
    public String getCounterId() {
        return counterId;
    }

    /**
     * 设置计数器id
     * @param counterId 计数器id
     */
    public void setCounterId(String counterId) {
        this.counterId = counterId;
    }

    /**
     * @return 获取文档id
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * @param documentId 设置文档id
     */
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * @return 返回分享标题
     */
    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * @param shareTitle 设置分享标题
     */
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * @return 返回分享图片url地址
     */
    public String getImg() {
        return img;
    }

    /**
     * @param img 设置图片的url地址
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * @return 返回描述文字
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc 设置描述文字
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return 分享的链接地址
     */
    public String getWeburl() {
        return weburl;
    }

    /**
     * @param weburl 分享的链接地址
     */
    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    /**
     * @return 新浪微博分享地址
     */
    public String getWeiboshareurl() {
        return weiboshareurl;
    }

    public void setWeiboshareurl(String weiboshareurl) {
        this.weiboshareurl = weiboshareurl;
    }

    /**
     * @return 获取分享缩略图url,为空时返回默认小图标
     */
    public String getThumbnail() {
        // Null and empty are treated alike and both yield the fixed default icon URL, so this
        // getter never returns null or an empty string.
        if (thumbnail == null || thumbnail.length() == 0) {
            return "https://y2.img.example/a/2014/0611/defaultNewIcon.png";
        }
        return thumbnail;
    }

    /**
     * @param thumbnail 设置分享缩略图url
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * @return 分享的资源id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id 分享资源的ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return 返回分享资源类型
     */
    public String getType() {
        return type;
    }

    /**
     * @param type 设置分享资源类型
     */
    public void setType(String type) {
        this.type = type;
    }

}
