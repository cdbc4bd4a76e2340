/*
 * Binds one channel item into a title row, an optional author head and a horizontal strip of
 * videos, then handles the strip's callbacks as its ShortVideoItemListener. bindData hands the
 * strip the item's marquee list together with this presenter, so a tap on a video comes back to
 * onItemClick and a drag past the end comes back to onDragLoadMore.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.HorizontalShortVideoViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

/**
 * A horizontal list of short videos in a channel list (styles "videoshortlist",
 * "videoshortlist2", "phtvsolemarqlist"): the list's title (with its author's head when it has
 * one) above the slide of its videos. A tapped video opens; dragging past the end opens the list.
 */
public class HorizontalShortVideoPresenter extends BaseChannelPresenter<HorizontalShortVideoViewHolder, ItemData<ChannelItemBean>>
        implements ShortVideoItemListener {

    @Override
    public int getLayoutId() {
        return R.layout.horizontal_short_video_layout;
    }

    @Override
    public HorizontalShortVideoViewHolder createViewHolder(View view) {
        return new HorizontalShortVideoViewHolder(view);
    }

    @Override
    public void bindData() {
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        if (viewHolder == null || bean == null) {
            return;
        }
        viewHolder.title.setText(bean.getTitle());
        SubscribeBean author = bean.getSubscribe();
        String logo = author == null ? null : author.getLogo();
        // The head is hidden when there is no author or the author has no logo; the possibly null
        // address is still passed to the view.
        viewHolder.userHead.setVisibility(TextUtils.isEmpty(logo) ? View.GONE : View.VISIBLE);
        viewHolder.userHead.setImageUrl(logo);
        viewHolder.shortVideoItem.setChannel(channel);
        // A null channel id is passed on as an empty string.
        viewHolder.shortVideoItem.bindData(bean.getMarqueeList(), statPosition, channelId == null ? "" : channelId, bean, this);
    }

    @Override
    public void onItemClick(Context context, String position, int itemPosition, Channel channel, ChannelItemBean channelItemData,
                            ChannelItemBean item) {
        // The statistics position joins the row position and the tapped video's index, so "3" and
        // 2 give "3_2".
        ChannelItemRenderUtil.onItemClick(context, item, null, channel, null, position + "_" + itemPosition);
    }

    @Override
    public void onDragLoadMore(Context context, Channel channel, ChannelItemBean channelItemData) {
        // Only an item that has a link opens anything; the 1 is forwarded as it stands.
        if (channelItemData != null && channelItemData.getLink() != null) {
            IntentRouter.openLink(context, channelItemData.getLink(), 1, channel, null);
        }
    }
}
