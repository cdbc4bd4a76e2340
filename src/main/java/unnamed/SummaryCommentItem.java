/*
 * Builds the summary or comment block shown under a channel item, or returns no view when the
 * block does not apply. createView looks up the item by the inherited key, inflates the layout and
 * passes every sub-view, together with the summary, the channel context and position, to
 * ChannelItemRenderUtil.renderSummaryComment.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public class SummaryCommentItem extends BaseSummaryItem {
    public SummaryBean summary;

    public SummaryCommentItem(LinearLayout parentLayout, SummaryItemContext itemContext, SummaryBean summary, boolean isEnable) {
        super(parentLayout, itemContext, isEnable);
        this.summary = summary;
    }

    @Override
    public View createView() {
        // Each early return yields null: disabled, no summary, no matching item bean, or an advert
        // or top-news item.
        if (!isEnable() || summary == null) {
            return null;
        }
        ChannelItemBean itemBean = BeanUtil.getItemBean(itemKey);
        if (itemBean == null) {
            return null;
        }
        String type = itemBean.getType();
        if ((!TextUtils.isEmpty(type) && "advert".equals(type)) || itemBean.isTopNews()) {// 广告、专题
            return null;
        }
        // Inflated against parentLayout for its layout params but not attached to it; the caller
        // receives the root view.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_channel_summary_comment_or_up_comment, parentLayout, false);
        LinearLayout llSummaryCommentOrUpComment = (LinearLayout) view.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        LinearLayout llSummaryOrCommentLayout = (LinearLayout) view.findViewById(R.id.ll_channel_summary_or_comment_layout);
        TextView textView = (TextView) view.findViewById(R.id.tv_summary_or_comment_text);
        RelativeLayout rlUpCommentLayout = (RelativeLayout) view.findViewById(R.id.rl_channel_up_comment_layout);
        TextView tvUpCommentText = (TextView) view.findViewById(R.id.tv_channel_up_comment_content);
        GalleryListRecyclingImageView gvUpAvatar = (GalleryListRecyclingImageView) view.findViewById(R.id.gv_channel_up_avatar);
        // This class sets no text or visibility itself; both the summary-or-comment views and the
        // up-comment views go to the render call together.
        ChannelItemRenderUtil.renderSummaryComment(context, itemBean, itemContext.channelContext, position, llSummaryCommentOrUpComment, llSummaryOrCommentLayout, textView,
                rlUpCommentLayout, tvUpCommentText, gvUpAvatar, summary);
        return view;
    }
}
