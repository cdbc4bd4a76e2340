/*
 * Every shareTo method follows the same path. prepare fills the empty title, content, url, image
 * and mini program id from the server's share info, and buildShareData copies the fields into a
 * ShareData. The method then adds its platform's values, and share passes the data to the
 * ShareManager singleton and records an action statistic. The constructor takes the title and
 * content from any ShareContentBean, but the url, ids and share info only from a ShareParams.
 * Public fields can be set between construction and a share call, because prepare fills only those
 * still empty.
 */
package com.tortemex.news2.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;

import unnamed.ShareContentBean;
import unnamed.ShareData;
import unnamed.ShareManager;
import unnamed.ShareParams;
import unnamed.ShareResultAction;

/**
 * Shares one piece of content (a link with title, text and image) to a platform through
 * ShareManager, and records the share. BitmapShareUtil shares an image instead.
 */
public class BaseShareUtil {

    /** The kind of page a share comes from, as the statistics name it. */
    public enum ArticleType {
        video,
        topic,
        web,
        other
    }

    /**
     * share passes this to ShareManager.init only when it is an Activity, and null otherwise.
     */
    public final Context context;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String documentId;
    public String statisticId;
    public String cateId;
    public String pageType;
    public String articleType;
    public String channelId;
    public String sinaContent;
    public String sinaTag;
    public String miniProgramId;
    public String miniProgramPath;
    public WeiboContentType weiboContentType;
    public NewShareInfoBean shareInfoBean;
    /** Statistics: where on the page, the page before it, and the tag of the entry. */
    public String src;
    public String ref;
    public String tag;
    /** A successful share also posts the "share" event (the reward tasks count it). */
    public boolean shareCallback;

    public BaseShareUtil(@NonNull Context context, @NonNull ShareContentBean bean) {
        this.context = context;
        this.title = bean.getTitle();
        this.content = bean.getContent();
        // A plain ShareContentBean leaves the url, ids and share info null, so prepare has nothing
        // to fill them from and they stay null.
        if (bean instanceof ShareParams) {
            ShareParams params = (ShareParams) bean;
            url = params.url;
            documentId = params.documentId;
            statisticId = params.statisticId;
            cateId = params.cateId;
            pageType = params.pageType;
            articleType = params.articleType;
            channelId = params.channelId;
            weiboContentType = params.weiboContentType;
            shareInfoBean = params.shareInfo;
        }
    }

    /** Fills what the share needs from the share info the server gave, where the content lacks it. */
    public void prepare() {
        // Values already set always win over the info: a title "A" with info.shareTitle "B" stays
        // "A".
        NewShareInfoBean info = shareInfoBean;
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = info.shareTitle;
        }
        if (TextUtils.isEmpty(content)) {
            content = info.desc;
        }
        if (TextUtils.isEmpty(url)) {
            url = info.weburl;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            // thumbnail is preferred, and img is used only when thumbnail is empty.
            imageUrl = TextUtils.isEmpty(info.thumbnail) ? info.img : info.thumbnail;
        }
        if (TextUtils.isEmpty(miniProgramId)) {
            miniProgramId = info.getWechatMiniProgram();
        }
    }

    /**
     * Every caller here passes "default" as shareType. The url is written to both url and
     * shareUrl.
     */
    public ShareData buildShareData(String shareType) {
        ShareData data = new ShareData();
        data.setShareType(shareType);
        data.setUrl(url);
        data.setTitle(title);
        data.setContent(content);
        data.setImageUrl(imageUrl);
        data.setDocumentId(documentId);
        data.type = pageType;
        data.statisticId = statisticId;
        data.shareUrl = url;
        return data;
    }

    /**
     * init runs before share so the manager is set up for this platform. The statistic is recorded
     * as soon as ShareManager.share returns, without checking the result.
     */
    public final void share(String platform, ShareData data, String pty) {
        ShareManager manager = ShareManager.getInstance();
        manager.init(platform, context instanceof Activity ? (Activity) context : null);
        manager.share(data, new ShareResultAction(context, platform, shareCallback));
        recordShareStatistic(pty);
    }

    public void shareToQq() {
        prepare();
        // Each platform has two keys: "tenqq" goes to ShareManager and "qq" is the pty in the
        // statistic.
        share("tenqq", buildShareData("default"), "qq");
    }

    public void shareToQzone() {
        prepare();
        share("tenqz", buildShareData("default"), "qzone");
    }

    public void shareToWeChat(boolean session) throws Exception {
        prepare();
        if (session) {
            share("wxchat", buildShareData("default"), "wxgf");
        } else {
            share("wxcircle", buildShareData("default"), "wxcf");
        }
    }

    public void shareToSina() {
        prepare();
        ShareData data = buildShareData("default");
        data.setSinaContent(sinaContent);
        data.setSinaTag(sinaTag);
        // Share info is attached only on this path, and only when it exists.
        if (shareInfoBean != null) {
            data.setShareInfoBean(shareInfoBean);
        }
        share("sina", data, "swb");
    }

    public void shareToMiniProgram() {
        prepare();
        ShareData data = buildShareData("default");
        // prepare never fills miniProgramPath, so it must be set on the field before this call or
        // it goes as null.
        data.setMiniProgramId(miniProgramId);
        data.setMiniProgramPath(miniProgramPath);
        share("wxprogram", data, "smallcx");
    }

    public void shareToWework() {
        prepare();
        ShareData data = buildShareData("default");
        // Besides the common fields, Wework also gets imageUrl as thumbUrl and content as
        // description.
        data.thumbUrl = imageUrl;
        data.description = content;
        share("wework", data, "wework");
    }

    /**
     * This class has nothing to release; subclasses can override it.
     */
    public void release() {
    }

    /** One "share" action record with the platform (pty) and the page shared from. */
    public void recordShareStatistic(String pty) {
        // The id is statisticId when that is not empty and documentId otherwise, so statisticId ""
        // with documentId "d1" records "d1". src, ref and tag go as null unless set.
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.share)
                .addId(TextUtils.isEmpty(statisticId) ? documentId : statisticId)
                .addPty(pty)
                .addCh(channelId)
                .addSrc(src)
                .addRef(ref)
                .addTag(tag)
                .start();
    }
}
