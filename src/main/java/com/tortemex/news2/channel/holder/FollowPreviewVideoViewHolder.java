/*
 * Holds the views of a follow-style card that plays a preview video inline. The card has a creator
 * header, a title, a media player with a mask, a thumbnail, a duration, a setting tip, an
 * immersion-play row and a full-version area, then a time and comment bar. initViews assigns the
 * inherited videoPlayer field along with this class's own fields. recycle clears the thumbnail,
 * unhooks the player's render callback, controller and state listeners, and removes the mask's
 * click listener, so the player and mask stop referring to the previous item's callbacks.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

/**
 * <br/><Strong>文件名</Strong> ：FollowPreviewVideoViewHolder
 * <br/><Strong>包名</Strong> ：com.tortemex.news2.channel.holder
 * <br/><Strong>功能描述</Strong> ：关注样式，预览视频
 */
public class FollowPreviewVideoViewHolder extends BaseChannelVideoViewHolder {

    public UserHeadLayout headerLayout;
    public TextView nameText;
    public TextView tagText;
    public TextView introText;

    public AutoSplitTextView titleText;

    public TextView timeText;
    public TextView commentText;

    public View deleteButton;

    public View cancelSubView;
    public View addSubView;

    public View videoMaskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public TextView videoTimeText;
    public TextView videoSettingTip;
    public LinearLayout immersionLayout;
    public TextView immersionPlayText;
    public ImageView immersionPlayImage;
    public ImageView fullVersionImage;
    public RelativeLayout fullVersionLayout;
    public LinearLayout timeCommentLayout;

    public FollowPreviewVideoViewHolder(View view) {
        super(view);
    }

    /**
     * The header avatar is kept, but unlike the other follow holders no iv_hotspot_headerview
     * lookup happens here.
     */
    @Override
    public void initViews(View view) {
        headerLayout = (UserHeadLayout) view.findViewById(R.id.headerview_card_wemedia);
        // 用户信息
        nameText = (TextView) view.findViewById(R.id.tv_card_wemedia_name);
        tagText = (TextView) view.findViewById(R.id.tv_card_wemedia_tag);
        introText = (TextView) view.findViewById(R.id.tv_card_wemedia_intro);

        titleText = (AutoSplitTextView) view.findViewById(R.id.card_title_title);
        // videoPlayer is not declared in this class, so it is inherited from
        // BaseChannelVideoViewHolder; video_target must be a MediaPlayerFrameLayout in the layout
        // for this cast to succeed.
        videoPlayer = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        videoMaskLayer = view.findViewById(R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) view.findViewById(R.id.thumb);
        videoTimeText = (TextView) view.findViewById(R.id.txt_time);
        videoSettingTip = (TextView) view.findViewById(R.id.txt_video_setting_tip);
        immersionLayout = (LinearLayout) view.findViewById(R.id.layout_immersion_full);
        immersionPlayText = (TextView) view.findViewById(R.id.txt_video_immersion_play);
        immersionPlayImage = (ImageView) view.findViewById(R.id.img_video_immersion_play);
        fullVersionImage = (ImageView) view.findViewById(R.id.img_video_immersion_full_version);
        fullVersionLayout = (RelativeLayout) view.findViewById(R.id.layout_video_full_version);
        // sourceText is held only in a local, while timeText and commentText are stored in fields.
        TextView sourceText = (TextView) view.findViewById(R.id.tv_source);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        commentText = (TextView) view.findViewById(R.id.tv_comment);

        deleteButton = view.findViewById(R.id.del_click);
        cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
        timeCommentLayout = (LinearLayout) view.findViewById(R.id.ll_time_comment_layout);
    }

    /**
     * Each setter receives null, which replaces the callback or listener set during binding.
     * recycle dereferences the thumbnail, the player and the mask, so all three must have been
     * found in initViews.
     */
    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clearImage(thumbImage.getContext(), thumbImage);
        videoPlayer.setMediaPlayerRenderHandlerCallback(null);
        videoPlayer.setOnControllerListener(null);
        videoPlayer.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);
    }
}
