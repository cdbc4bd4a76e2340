/*
 * Holds a share's fields in public fields, with title and content inherited from ShareContentBean.
 * The fields are filled through Builder's chained setters. Builder writes straight into the single
 * ShareParams it creates, so build() returns that same object every time. Setter calls made after
 * build() therefore still change the object already handed out.
 */
package unnamed;

import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.WeiboContentType;

/**
 * A share's content together with where it comes from (document, category, page, channel) and
 * how Weibo shows it; BaseShareUtil reads it. Built with Builder.
 */
public class ShareParams extends ShareContentBean {
    /**
     * Fixed so that, under Java serialization, instances written before a change to this class
     * still read back.
     */
    public static final long serialVersionUID = 4308164523011532741L;

    public String url;
    public String documentId;
    public String statisticId;
    public String cateId;
    public String pageType;
    public String articleType;
    public String channelId;
    public WeiboContentType weiboContentType;
    public NewShareInfoBean shareInfo;

    public static class Builder {
        /**
         * Created once per Builder, so one Builder yields one ShareParams. To get separate
         * objects, make a new Builder for each.
         */
        public final ShareParams params = new ShareParams();

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder setDocumentId(String documentId) {
            params.documentId = documentId;
            return this;
        }

        public Builder setStatisticId(String statisticId) {
            params.statisticId = statisticId;
            return this;
        }

        public Builder setCateId(String cateId) {
            params.cateId = cateId;
            return this;
        }

        public Builder setPageType(String pageType) {
            params.pageType = pageType;
            return this;
        }

        public Builder setArticleType(String articleType) {
            params.articleType = articleType;
            return this;
        }

        public Builder setChannelId(String channelId) {
            params.channelId = channelId;
            return this;
        }

        public Builder setWeiboContentType(WeiboContentType weiboContentType) {
            params.weiboContentType = weiboContentType;
            return this;
        }

        public Builder setShareInfo(NewShareInfoBean shareInfo) {
            params.shareInfo = shareInfo;
            return this;
        }

        /**
         * No copy is made. Two build() calls return the same instance.
         */
        public ShareParams build() {
            return params;
        }
    }
}
