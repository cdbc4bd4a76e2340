package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.FollowTalkThemeHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.FollowTalkThemeAdapter;
import com.ifext.newvideo.R;

import java.util.ArrayList;

/**
 * The topics a user follows, as a channel list carries them (style "focustopiclist", whose
 * topicList the channel pages require): the card's title, its topics (FollowTalkThemeAdapter:
 * each opens on a tap) and "check more", which opens the card itself.
 */
public class FollowTalkThemePresenter extends BaseChannelPresenter<FollowTalkThemeHolder, ItemData<ChannelItemBean>> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_follow_talk_theme;
    }

    @Override
    public FollowTalkThemeHolder createViewHolder(View view) {
        return new FollowTalkThemeHolder(view);
    }

    @Override
    public void bindData() {
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        if (viewHolder == null || bean == null || bean.getTopicList() == null) {
            return;
        }
        viewHolder.themeTitle.setText(bean.getTitle());
        viewHolder.talkList.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.talkList.setAdapter(new FollowTalkThemeAdapter(new ArrayList<>(bean.getTopicList()), statPosition, channel));
        ChannelItemRenderUtil.bindItemClick(context, bean, viewHolder.themeTitle, channel, viewHolder.loadMoreButton, statPosition);
    }
}
