/*
 * Builds a ShareDialog2 from the usual share arguments and adds only the Weibo text and its
 * content type, which it wraps together in a ShareData2.
 */
package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;

/**
 * The share sheet of a TV programme page (page type as text, the video's Weibo content).
 */
public class LegacyShareDialog extends ShareDialog2 {

    public LegacyShareDialog(Context context, ShareResultHandler handler, String url, String title, String content,
                            ArrayList<String> images, String statisticId, String pageType, BaseShareUtil.ArticleType articleType,
                            StatisticUtil.TagId tagId, Channel channel, String recomToken, String simId, SyncShareParamBean param,
                            NewShareInfoBean shareInfoBean, boolean miniProgramEnabled, String miniProgramPath,
                            String weiboContent, WeiboContentType weiboContentType) {
        // Every parameter but the last two goes to the parent as received and in the same order;
        // weiboContent and weiboContentType become the single ShareData2 that ends the call.
        super(context, handler, url, title, content, images, statisticId, pageType, articleType, tagId, channel, recomToken,
                simId, param, shareInfoBean, miniProgramEnabled, miniProgramPath, new ShareData2(weiboContent, weiboContentType));
    }
}
