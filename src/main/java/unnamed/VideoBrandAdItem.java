/*
 * Presents a brand video ad in a channel list: a player with thumbnail and title, ad text and
 * image, a source line and a mask layer over the video. bindData fills and wires all of it from
 * the item's bean and keeps the host context and view holder in fields, which onShow and onHide
 * then use to toggle the mask. Taps go either to the inherited action listener and video handling
 * or to ad URLs, and onRecycled hands the presenter to ChannelLifecycle for release.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.VideoBrandAdViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class VideoBrandAdItem extends BaseChannelPresenter<VideoBrandAdViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerCallback {
    public Context context;
    public VideoBrandAdViewHolder holder;

    @Override
    public BaseChannelVideoViewHolder getViewHolder() {
        // Exposes the inherited view holder through its video-holder base type.
        return viewHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_brand_ad_list_item;
    }

    @Override
    public VideoBrandAdViewHolder createViewHolder(View itemView) {
        return new VideoBrandAdViewHolder(itemView);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null while there is no view holder.
        if (viewHolder != null) {
            return viewHolder.mediaPlayerLayout;
        }
        return null;
    }

    @Override
    public void onShow() {
        // holder is set only in bindData, so before the first bind onShow and onHide do nothing.
        if (holder != null) {
            holder.maskLayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        if (holder == null) {
            return;
        }

        holder.maskLayer.setVisibility(View.GONE);
        // The listener is told after the mask is hidden and receives the holder itself.
        if (actionListener != null) {
            actionListener.onMaskHidden(holder);
        }
    }

    @Override
    public void bindData() {
        // Skipped items and items without a bean keep whatever the view showed before, and context
        // and holder are not updated.
        if (isSkipped()) {
            return;
        }

        ChannelItemBean bean = itemData.getData();
        if (bean == null) {
            return;
        }

        context = hostContext;
        holder = viewHolder;

        VideoInfo videoInfo = VideoTypeUtil.createVideoInfo(bean);
        // Set on the new info before setOriginVideoInfo, so the player layout receives it already
        // tagged.
        videoInfo.setVideoType("video_new_ad_body");
        viewHolder.mediaPlayerLayout.setOriginVideoInfo(videoInfo);
        // Registers this presenter and the inherited controller and state listeners on the player,
        // along with the row position.
        viewHolder.mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(this);
        viewHolder.mediaPlayerLayout.setOnControllerListener(controllerListener);
        viewHolder.mediaPlayerLayout.setOnStateChangedListener(stateChangedListener);
        viewHolder.mediaPlayerLayout.setPosition(position);
        VideoTypeUtil.configurePlayer(viewHolder.mediaPlayerLayout, false);

        if (ScreenUtil.isAdaptEnabled()) {
            ViewExposureUtil.adaptPlayer(holder.mediaPlayerLayout);
        }

        ChannelItemRenderUtil.prepareThumb(viewHolder.thumb);
        viewHolder.thumb.setImageUrl(videoInfo.getThumbnail());

        // Without a title the view is hidden instead of keeping old text.
        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            viewHolder.videoTitle.setText(videoInfo.getTitle());
            viewHolder.videoTitle.setVisibility(View.VISIBLE);
            ViewExposureUtil.adaptTitle(viewHolder.videoTitle);
        } else {
            viewHolder.videoTitle.setVisibility(View.GONE);
        }

        viewHolder.leftAdText.setText(videoInfo.getAdText());
        viewHolder.leftAdImg.setImageUrl(videoInfo.getAdImg());

        boolean hasSubscribe = false;
        // Inside these lambdas this is the presenter itself, and each handler captures this bind's
        // videoInfo; the mask notifies the action listener before the video click is handled.
        viewHolder.maskLayer.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (actionListener != null) {
                actionListener.onMaskClick(viewHolder);
            }
            handleVideoClick(this, videoInfo);
            NBSActionInstrumentation.onClickEventExit();
        });
        // The left tag opens the ad click URL, while the right tag, title and source line all open
        // the ad page URL; the item bean is looked up again by channel id at tap time.
        viewHolder.leftAdTag.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            ChannelItemRenderUtil.openAdUrl(hostContext, BeanUtil.getItemBean(getChannelId()), videoInfo.getAdClick(), videoInfo, channelContext);
            NBSActionInstrumentation.onClickEventExit();
        });
        viewHolder.rightAdTag.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            ChannelItemRenderUtil.openAdUrl(hostContext, BeanUtil.getItemBean(getChannelId()), videoInfo.getAdPage(), videoInfo, channelContext);
            NBSActionInstrumentation.onClickEventExit();
        });
        viewHolder.videoTitle.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            ChannelItemRenderUtil.openAdUrl(hostContext, BeanUtil.getItemBean(getChannelId()), videoInfo.getAdPage(), videoInfo, channelContext);
            NBSActionInstrumentation.onClickEventExit();
        });
        viewHolder.sourceDesc.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            ChannelItemRenderUtil.openAdUrl(hostContext, BeanUtil.getItemBean(getChannelId()), videoInfo.getAdPage(), videoInfo, channelContext);
            NBSActionInstrumentation.onClickEventExit();
        });


        ChannelItemRenderUtil.setSourceIcon(viewHolder.sourceIcon, bean.getIcon());
        // The subscription category name wins over the plain source; adaptSource runs only for the
        // source fallback, and with neither present the source text is left unchanged.
        if (bean.getSubscribe() != null) {
            String cpName = bean.getSubscribe().getCatename();
            if (!TextUtils.isEmpty(cpName)) {
                hasSubscribe = true;
                viewHolder.sourceDesc.setText(cpName);
            }
        }
        if (!hasSubscribe && !TextUtils.isEmpty(bean.getSource())) {
            viewHolder.sourceDesc.setText(bean.getSource());
            ViewExposureUtil.adaptSource(viewHolder.sourceDesc);
        }

        // Shared item actions are rendered after all ad-specific views are set, and onItemRendered
        // is the last step of the bind.
        ItemRenderParams itemRenderParams = buildRenderParams(channelContext);
        ChannelItemRenderUtil.renderItemActions(itemRenderParams, viewHolder.itemView, itemData, context, position, channelContext);

        ChannelItemRenderUtil.onItemRendered(bean, channelContext);
    }

    @Override
    public void onRecycled() {
        ChannelLifecycle.release(this);
    }

}
