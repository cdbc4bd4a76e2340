/*
 * Binds a topic page's banner advert row: the holder's image gets the item's thumbnail and the
 * row's tap is wired to the item.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.TopicBannerAdvHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

/**
 * The banner advert under a topic's comments (style "banner", TopicDetailActivity): its picture;
 * a tap opens the advert.
 */
public class TopicBannerAdvPresenter extends BaseChannelPresenter<TopicBannerAdvHolder, ItemData<ChannelItemBean>> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_topic_banner_adv;
    }

    @Override
    public TopicBannerAdvHolder createViewHolder(View view) {
        return new TopicBannerAdvHolder(view);
    }

    @Override
    public void bindData() {
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        // A missing item or holder leaves the row unbound.
        if (viewHolder == null || bean == null) {
            return;
        }
        viewHolder.adImg.setImageUrl(bean.getThumbnail());
        // ChannelItemRenderUtil sets the row's tap from the bean, channel and statistics position;
        // the second argument is passed as null.
        ChannelItemRenderUtil.bindItemClick(context, bean, null, channel, itemView, statPosition);
    }
}
