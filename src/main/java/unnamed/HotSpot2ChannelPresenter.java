package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.HotSpot2ChannelViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

/**
 * A hot spot of a channel list (style "hotspot"): its name at the top, the news related to it
 * (each opens on a tap), and "check more" at the bottom, which opens the hot spot itself.
 */
public class HotSpot2ChannelPresenter extends BaseChannelPresenter<HotSpot2ChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public int getLayoutId() {
        return R.layout.channel_item_hotspot2;
    }

    @Override
    public HotSpot2ChannelViewHolder createViewHolder(View view) {
        return new HotSpot2ChannelViewHolder(view);
    }

    @Override
    public void bindData() {
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        if (viewHolder == null || bean == null) {
            return;
        }
        viewHolder.logoText.setText(bean.getTitle());
        viewHolder.hotspotItem.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(viewHolder.itemView.getContext());
        for (ChannelItemBean related : bean.getRelation()) {
            TextView row = (TextView) inflater.inflate(R.layout.channel_item_hotspot2_row, viewHolder.hotspotItem, false);
            row.setText(related.getTitle());
            ChannelItemRenderUtil.bindItemClick(context, related, row, channel, row, statPosition);
            viewHolder.hotspotItem.addView(row);
        }
        ChannelItemRenderUtil.bindItemClick(context, bean, viewHolder.logoText, channel, viewHolder.checkMoreLayout, statPosition);
    }
}
