/*
 * Adds comment, WeChat share and more-options controls to an immersive video list item on top of
 * VideoImmersionItem. bindItem runs the superclass binding and then, when the item is valid and
 * has data, shows the right tool column and wires the buttons through bindActions. The share icon
 * is shown only while the player is playable. After each visibility change, the category name
 * width is recomputed in a posted callback. The more button opens a ShareDialog2 that offers
 * dislike, video settings and playback speed.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.VideoImmersionViewHolder;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.SpeedDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class VideoImmersionPresenter extends VideoImmersionItem {

    @Override
    public void resetVideoState() {
        // After the superclass reset, this hides the time label and shows the WeChat icon whatever
        // the player state, unlike bindShareAndSpeed.
        super.resetVideoState();
        holder.time.setVisibility(View.GONE);
        holder.shareWxIcon.setVisibility(View.VISIBLE);
        // The call is posted so that it runs on a later UI-thread turn, after the new visibility
        // has been applied.
        holder.shareWxIcon.post(() -> setCatenameWidth(viewHolder));
    }

    /**
     * Shows the comment count text, or the fixed label 评论 when that text is null or empty; tapping
     * the comment area calls startVideoPage.
     */
    public final void bindCommentButton(final ChannelItemBean bean, VideoImmersionViewHolder holder, final int position, final Channel channel) {
        if (!TextUtils.isEmpty(bean.getCommentsall())) {
            holder.commentText.setText(bean.getCommentsall());
        } else {
            holder.commentText.setText("评论");
        }
        holder.commentLayout.setOnClickListener(v -> {
            // Each click handler is wrapped in onClickEventEnter and onClickEventExit so that the
            // instrumentation library records the click.
            NBSActionInstrumentation.onClickEventEnter(v);
            startVideoPage(bean, position, channel, true, false);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public final void bindActions(final ChannelItemBean bean, VideoImmersionViewHolder holder, final Channel channel, final int position) {
        bindCommentButton(bean, holder, position, channel);
        bindShareAndSpeed(bean, holder, position, channel);
    }

    public final void bindShareAndSpeed(final ChannelItemBean bean, final VideoImmersionViewHolder holder, final int position, final Channel channel){
        //播放中，显示分享按钮
        if (holder.player.isPlayable()) {
            this.holder.shareWxIcon.setVisibility(View.VISIBLE);
            this.holder.shareWxIcon.post(() -> setCatenameWidth(holder));
        } else {
            this.holder.shareWxIcon.setVisibility(View.GONE);
        }
        // 点击微信分享按钮
        holder.shareWxIcon.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // The dialog on this path is built only to call shareToWechat; showDialog is never
            // called here.
            ArrayList<String> shareImageList = new ArrayList<>();
            shareImageList.add(bean.getThumbnail());
            new ShareDialog2(activityContext, new ShareResultHandler(activityContext), bean.getLink().getWeburl(),
                    bean.getTitle(), null,
                    shareImageList,
                    bean.getStaticId(),
                    StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video,
                    StatisticUtil.TagId.t69, channel, bean.getRecomToken(), bean.getSimId(),
                    ShareContentBuilder.getInstance().buildContent(bean), bean.getShareInfo(),
                    false, null, bean.getLink().getVid(), WeiboContentType.phvideo)
                    .shareToWechat(true);
            NBSActionInstrumentation.onClickEventExit();
        });

        // 点击更多按钮，弹出分享/倍速弹窗
        holder.shareIcon.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            ArrayList<String> shareImageList = new ArrayList<>();
            shareImageList.add(bean.getThumbnail());
            ShareDialog2 dialog = new ShareDialog2(activityContext, new ShareResultHandler(activityContext), bean.getLink().getWeburl(),
                    bean.getTitle(), null,
                    shareImageList,
                    bean.getStaticId(),
                    StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video,
                    StatisticUtil.TagId.t69, channel, bean.getRecomToken(), bean.getSimId(),
                    ShareContentBuilder.getInstance().buildContent(bean), bean.getShareInfo(),
                    false, null, bean.getLink().getVid(), WeiboContentType.phvideo);
            // Only the value 2 hides the not-interested option; any other value, for example 0 or
            // 1, turns it on.
            boolean reduce = (bean.getNotShowDislikeReason() == 2);
            if (!reduce) {
                dialog.setUninterestedEnabled(true);
                dialog.setUninterestedListener(() -> {
                    DislikeHelper.Builder builder = DislikeHelper.createBuilder(activityContext);
                    builder.setCallback(getDislikeCallback(channel));
                    builder.setPosition(position);
                    builder.setRootView(holder.itemView);
                    // The same share icon serves as both the text anchor and the icon anchor for
                    // the dislike flow.
                    builder.setDislikeText(holder.shareIcon);
                    builder.setDislikeIcon(holder.shareIcon);
                    builder.setChannel(channel);
                    builder.setItemData(itemData);
                    builder.performDislikeClick();
                });
            }
            dialog.setVideoSettingOption(true, v2 -> {
                NBSActionInstrumentation.onClickEventEnter(v2);
                Extension extension = new Extension();
                extension.setType("videoSetting");
                // Opens video settings through an Extension whose type is videoSetting.
                ExtensionJumpUtil.jump(activityContext, extension, 1, null);
                NBSActionInstrumentation.onClickEventExit();
            });
            dialog.setSpeedSettingOption(true, v2 -> {
                NBSActionInstrumentation.onClickEventEnter(v2);
                // The speed picker needs a FragmentActivity for its fragment manager; with any
                // other context, the tap does nothing beyond instrumentation.
                if (activityContext instanceof FragmentActivity) {
                    SpeedDialogFragment f = SpeedDialogFragment.newInstance();
                    Bundle bundle = new Bundle();
                    // Passes the bean's current playback speed and media URL to the picker under
                    // the keys speed and media_id_speed.
                    bundle.putFloat("speed", getPlaybackSpeed(bean));
                    bundle.putString("media_id_speed", bean.getLink().getUrl());
                    f.setArguments(bundle);
                    f.setOnSpeedSelectedListener(speed -> {
                        // Selecting a speed applies it and then also closes the share dialog
                        // underneath the picker.
                        setPlaybackSpeed(speed);
                        //关闭彈窗
                        dialog.closeDialog();
                    });
                    f.show(((FragmentActivity) activityContext).getSupportFragmentManager(), "SpeedDialogFragment");
                }
                NBSActionInstrumentation.onClickEventExit();
            });
            // 显示分享/倍速弹窗
            dialog.showDialog(activityContext);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public void bindItem() {
        super.bindItem();
        // For an invalid item or null data, this returns after the superclass binding and leaves
        // the tool column unchanged.
        if (isInvalid()) {
            return;
        }
        ChannelItemBean data = itemData.getData();
        if (data == null) {
            return;
        }
        viewHolder.rightToolLayout.setVisibility(View.VISIBLE);
        bindActions(data, viewHolder, channel, adapterPosition);
        viewHolder.rightToolLayout.post(() -> setCatenameWidth(viewHolder));
    }
}
