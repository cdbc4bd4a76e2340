package unnamed;

import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.TimelineViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

/**
 * A time line of a channel list (an item of type "timeline"): its text between the news of two
 * times; a tap on it does nothing.
 */
public class TimelinePresenter extends BaseChannelPresenter<TimelineViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public int getLayoutId() {
        return R.layout.channel_list_timeline;
    }

    @Override
    public TimelineViewHolder createViewHolder(View view) {
        return new TimelineViewHolder(view);
    }

    @Override
    public void bindData() {
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        if (viewHolder != null && bean != null) {
            viewHolder.timelineText.setText(bean.getTitle());
        }
    }
}
