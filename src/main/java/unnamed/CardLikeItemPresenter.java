/*
 * Binds one liked card to its row. The video flag set at construction picks both the layout and
 * the holder type, so bindData can tell the two cards apart by the holder's class. Both branches
 * fill the thumbnail, source, like count and liked icon, then the shared code sets the title and
 * the row's click.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardLikeDocHolder;
import com.tortemex.news2.channel.holder.CardLikePhVideoViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

/**
 * A card of the liked cards list (CardLikeListActivity): a news card (picture, title) or a video
 * card (cover, title, introduction), each with its source and like count below; a tap opens it.
 */
public class CardLikeItemPresenter extends BaseChannelPresenter<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Fixed for the presenter's life, and read by both getLayoutId and createViewHolder, so the
     * layout and holder always match.
     */
    private final boolean video;

    public CardLikeItemPresenter(boolean video) {
        this.video = video;
    }

    @Override
    public int getLayoutId() {
        return video ? R.layout.card_like_video_phvideo_item_layout : R.layout.card_like_item_layout;
    }

    @Override
    public BaseChannelViewHolder createViewHolder(View view) {
        return video ? new CardLikePhVideoViewHolder(view) : new CardLikeDocHolder(view);
    }

    @Override
    public void bindData() {
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        // Nothing is bound until a holder exists and the item carries data.
        if (viewHolder == null || bean == null) {
            return;
        }
        // Each branch points title at its own holder's title view, so the code after the if works
        // for either card.
        TextView title;
        if (viewHolder instanceof CardLikePhVideoViewHolder) {
            CardLikePhVideoViewHolder h = (CardLikePhVideoViewHolder) viewHolder;
            title = h.leftText;
            h.thumb.setImageUrl(bean.getThumbnail());
            show(h.summaryText, bean.getIntro());
            show(h.wemediaText, bean.getSource());
            ChannelItemRenderUtil.bindLikeCount(h.likeCountText, context, bean, channel, this, position);
            h.likeIcon.setImageResource(R.drawable.icon_card_detail_liked);
        } else {
            CardLikeDocHolder h = (CardLikeDocHolder) viewHolder;
            title = h.titleText;
            h.thumbnailImage.setImageUrl(bean.getThumbnail());
            show(h.wemediaText, bean.getSource());
            ChannelItemRenderUtil.bindLikeCount(h.likeCountText, context, bean, channel, this, position);
            h.likeIcon.setImageResource(R.drawable.icon_card_detail_liked);
            // The play mark shows only when the news item carries phvideo data.
            h.bottomPlayIcon.setVisibility(bean.getPhvideo() == null ? View.GONE : View.VISIBLE);
        }
        title.setText(bean.getTitle());
        ChannelItemRenderUtil.bindItemClick(context, bean, title, channel, itemView, statPosition);
    }

    /**
     * A null or empty text hides the view instead of leaving a blank line.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
