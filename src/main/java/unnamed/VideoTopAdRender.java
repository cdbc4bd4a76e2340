/*
 * Presents a top ad item in a video feed. bindData wires the item click, icon, thumbnail and a
 * close button, then reports the item as bound. Closing records an ad-close action and plays a
 * close animation on the item view. When the animation ends, it asks the channel's feedback params
 * to handle a delete click for this position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.VideoTopAdvRenderHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class VideoTopAdRender extends BaseChannelPresenter<VideoTopAdvRenderHolder, ItemData<ChannelItemBean>> {
    @Override
    public void bindData() {
        // A detached presenter or missing data leaves the views unbound.
        if (isDetached()) {
            return;
        }
        final ChannelItemBean data = dataHolder.getData();
        if (data == null) {
            return;
        }

        // A tap anywhere on the item view opens the ad, using statPosition.
        ChannelItemRenderUtil.bindItemClick(context, data, null, channel, itemView, this.statPosition);
        ChannelItemRenderUtil.showIcon(holder.advIcon, data.getIcon());
        ChannelItemRenderUtil.showThumbnail(holder.advThumbnail, data);
        holder.delIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                onAdClosed(VideoTopAdRender.this, context, itemView, holder, position, data, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The bound report runs after every view and listener has been set.
        ChannelItemRenderUtil.onItemBound(data, channel);
    }

    /**
     * Static bridge from the close button's listener to closeAd.
     */
    public static void onAdClosed(VideoTopAdRender obj, Context context, View view, VideoTopAdvRenderHolder holder, int pos, Object newObj, Channel channel) {
        obj.closeAd(context, view, holder, pos, newObj, channel);
    }

    public final void closeAd(Context context, final View view, VideoTopAdvRenderHolder holder, final int pos, Object obj, final Channel channel) {
        // The close action is recorded before the animation starts, so it counts even if the item
        // is never removed.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.adclose).start();
        ChannelItemRenderUtil.playCloseAnimation(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                FeedbackParams feedbackParams = getFeedbackParams(channel);
                if (feedbackParams != null) {
                    // Removal is sent as a del_click on the feedback params with the saved
                    // position and data holder; when there are no feedback params, the view is
                    // only animated.
                    feedbackParams.dispatch(R.id.del_click, pos, dataHolder);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, null);
    }
    @Override
    public VideoTopAdvRenderHolder createHolder(View view) {
        return new VideoTopAdvRenderHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_top_adv;
    }
}
