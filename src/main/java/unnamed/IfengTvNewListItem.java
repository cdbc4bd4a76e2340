/*
 * Presenter for one row: the layout and holder type are fixed, and bindData copies the bean's
 * thumbnail, title, time and comment count into the holder's views.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.IfengTvNewListViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

/**
 * An episode of a TV programme's list (style "phtvsolenewslist", IfengTvDetailActivity): its
 * picture, title, date and comment count. The page itself plays a tapped episode.
 */
public class IfengTvNewListItem extends BaseChannelPresenter<IfengTvNewListViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public int getLayoutId() {
        return R.layout.ifeng_tv_new_list_item;
    }

    @Override
    public IfengTvNewListViewHolder createViewHolder(View view) {
        return new IfengTvNewListViewHolder(view);
    }

    @Override
    public void bindData() {
        // With no item data, no bean or no holder yet, bindData returns early and the row keeps
        // whatever it showed before.
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        if (viewHolder == null || bean == null) {
            return;
        }
        // An empty thumbnail url hides the picture, but the url is still passed to setImageUrl
        // either way.
        viewHolder.thumbnail.setVisibility(TextUtils.isEmpty(bean.getThumbnail()) ? View.GONE : View.VISIBLE);
        viewHolder.thumbnail.setImageUrl(bean.getThumbnail());
        viewHolder.title.setText(bean.getTitle());
        // The time and comment views are filled by ChannelItemRenderUtil from the bean and its
        // total comment count.
        ChannelItemRenderUtil.bindTimeView(viewHolder.date, bean);
        ChannelItemRenderUtil.bindCommentCount(viewHolder.comment, bean.getCommentsall());
    }
}
