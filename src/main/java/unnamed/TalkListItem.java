/*
 * Presenter for a talk list card. It inflates talk_item_layout and wraps the view in a
 * TalkListViewHolder. It then binds the item's title, title style and PK container, and registers
 * the title view for exposure tracking.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.TalkListViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

public class TalkListItem extends BaseChannelPresenter<TalkListViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public TalkListViewHolder createViewHolder(View view) {
        return new TalkListViewHolder(view);
    }

    @Override
    public void bindData() {
        // Nothing is bound when there is no item data or no view holder.
        if (isEmpty()){
            return;
        }
        if (viewHolder == null) {
            return;
        }
        ChannelItemBean channelItemBean = itemData.getData();
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, viewHolder.channelTitle, channel, position, pkView);
        // The title is registered for exposure right after its text is bound.
        ViewExposureUtil.addExposureView(viewHolder.channelTitle);
        ChannelItemRenderUtil.bindTitleStyle(context, channelItemBean, viewHolder.channelTitle);
        ChannelItemRenderUtil.bindPkContainer(channelItemBean, viewHolder.channelTitle, channel, pkView, viewHolder.pkContainer, 0, 0);

    }
    @Override
    public int getLayoutId() {
        return R.layout.talk_item_layout;
    }

}
