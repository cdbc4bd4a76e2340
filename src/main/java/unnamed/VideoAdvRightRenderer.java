/*
 * Renders a channel list item with the title on the left, a thumbnail on the right, and either a
 * recommendation tag or an ad label. bindView fills the views, then queues two layout tasks on the
 * title view that run after it has measured its lines. One task is for full-height screen mode and
 * the other is based on the font scale. Both act only when the title takes one or two lines.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.VideoAdvRightViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.FontUtils;
import com.ifext.newvideo.R;

/**
 * 右边视频样式+广告
 *
 */
public class VideoAdvRightRenderer extends BaseChannelPresenter<VideoAdvRightViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public void bindExtra(Object data, Channel channel) {
        // Runs the base binding first, then the shared extra-data binding.
        super.bindExtra(data, channel);
        ChannelItemRenderUtil.bindExtraData(data, channel);
    }

    @Override
    public VideoAdvRightViewHolder createViewHolder(View view) {
        return new VideoAdvRightViewHolder(view);
    }

    /**
     * Does nothing unless the screen is in full-height mode at call time. The line count is read
     * in a posted task because it is known only after the title is laid out. For one or two lines,
     * the left column is centered vertically.
     */
    public final void adjustTitleLayout(final VideoAdvRightViewHolder holder) {
        if(ScreenUtil.isFullHeightMode()){
            holder.leftText.post(() -> {
                int lines = holder.leftText.getLineCount();
                if(lines == 1 || lines == 2){
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.leftWrapper.getLayoutParams();
                    // The mode is checked again because the posted code runs later.
                    lp.height = ScreenUtil.isFullHeightMode() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    holder.leftWrapper.setPadding(holder.leftWrapper.getPaddingLeft(), holder.leftWrapper.getPaddingTop(), holder.leftWrapper.getPaddingRight(), holder.leftWrapper.getPaddingBottom());
                    holder.leftWrapper.setLayoutParams(lp);
                }
            });
        }
    }

    @Override
    public void bindView() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean bean = itemData.getData();
        if (bean == null) {
            return;
        }
        ChannelItemRenderUtil.renderTitleState(context, bean, viewHolder.leftText, channel, rootView, channelTag);

        ChannelItemRenderUtil.renderSource(context,null,bean,viewHolder.namingAdvIcon,viewHolder.sourceIconLayout,viewHolder.sourceIcon,viewHolder.sourceText);
        ChannelItemRenderUtil.renderSmallIcon(context,bean,viewHolder.smallIcon);
        RecomTag recomTag = ChannelItemRenderUtil.getRecomTag(bean);
        // The recommendation tag and the ad label are exclusive: a valid tag hides the label;
        // otherwise the label shows the bean's icon and the tag area is hidden.
        if(ChannelItemRenderUtil.isRecomTagValid(recomTag)){
            ChannelItemRenderUtil.renderRecomTag(recomTag, viewHolder.recomReasonLayout, viewHolder.recomReasonIcon, viewHolder.recomReasonName);
            viewHolder.advLabel.setVisibility(View.GONE);
        }
        else{
            ChannelItemRenderUtil.renderIcon(viewHolder.advLabel,bean.getIcon());
            viewHolder.recomReasonLayout.setVisibility(View.GONE);
        }

        ChannelItemRenderUtil.renderTitle(context, bean, viewHolder.leftText);
        ViewExposureUtil.adjustTitleView(viewHolder.leftText);
        ChannelItemRenderUtil.renderThumbnail(viewHolder.rightImg, bean);
        ViewExposureUtil.adjustImageLayout(viewHolder.leftWrapper, viewHolder.rightImgWrapper, viewHolder.rightImg);

        // Extra data is bound only when shouldBindExtra allows it.
        if (shouldBindExtra()) {
            bindExtra(bean, channel);
        }
        adjustTitleLayout(viewHolder);

        // Posted after adjustTitleLayout's task, so it runs later on the same queue and its height
        // wins. A font scale of 1.0 or less gives MATCH_PARENT; 1.15, for example, gives
        // WRAP_CONTENT. The gravity set by the earlier task stays.
        viewHolder.leftText.post(() -> {
            int lines = viewHolder.leftText.getLineCount();
            if(lines == 1 || lines == 2){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.leftWrapper.getLayoutParams();
                lp.height = (FontUtils.getFontScale(context) <= 1.0) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.leftWrapper.setPadding(viewHolder.leftWrapper.getPaddingLeft(), viewHolder.leftWrapper.getPaddingTop(), viewHolder.leftWrapper.getPaddingRight(), viewHolder.leftWrapper.getPaddingBottom());
                viewHolder.leftWrapper.setLayoutParams(lp);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.channel_list_new_video_right_adv;
    }
}
