/*
 * Holds text plus either a WeiboContentType or a url; each constructor sets only its own pair, so
 * the other field stays null.
 */
package unnamed;

import com.tortemex.news2.share.WeiboContentType;

public class ShareData2 {

    public String content;
    public WeiboContentType contentType;
    public String url;

    public ShareData2(String content, WeiboContentType contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public WeiboContentType getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }

    public ShareData2(String content, String url) {
        this.content = content;
        this.url = url;
    }
}
