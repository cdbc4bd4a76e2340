/*
 * Holds the views of a regular video row in a channel feed: the player area, thumbnail and title,
 * a side tool column with comment and share buttons, the source name with a subscribe button, and
 * a tip block with a name, image and text. bindViews caches each view once in public fields for
 * the binding code to fill. recycle clears the thumbnail image and detaches the player and mask
 * handlers so the holder can be reused for another item. recycle assumes bindViews has found
 * thumb, mediaPlayerLayout and maskLayer.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class VideoChannelItemViewHolder extends BaseChannelVideoViewHolder {

    public VideoChannelItemViewHolder(View itemView) {
        super(itemView);
    }

    public LinearLayout rightToolLayout;
    public LinearLayout commentLayout;
    public TextView commentText;
    public ImageView shareIcon;
    public ImageView shareWxIcon;

    public View maskLayer;
    public GalleryListRecyclingImageView thumb;
    public TextView title;
    public TextView flowDuration;
    public TextView subTip;
    public LinearLayout allTipLayout;
    public TextView fullName;
    public GalleryListRecyclingImageView fullImg;
    public TextView fullTip;
    public UserHeadLayout userHeadLayout;
    public TextView videoSrc;
    public TextView subscribeBtn;

    @Override
    public void bindViews(View headerView) {
        // Fills the player field declared in BaseChannelVideoViewHolder, which recycle later
        // detaches.
        mediaPlayerLayout = (MediaPlayerFrameLayout) headerView.findViewById(R.id.video_target);
        // This lookup searches itemView instead of headerView, so its result does not depend on
        // which view the caller passes in.
        userHeadLayout = (UserHeadLayout) itemView.findViewById(R.id.user_head_layout);
        videoSrc = (TextView) headerView.findViewById(R.id.txt_video_src);
        subscribeBtn = (TextView) headerView.findViewById(R.id.btn_video_sub);
        rightToolLayout = (LinearLayout) headerView.findViewById(R.id.right_tool_layout);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.video_item_comment_layout);
        commentText = (TextView) headerView.findViewById(R.id.video_comment);
        shareIcon = (ImageView) headerView.findViewById(R.id.video_share);
        shareWxIcon = (ImageView) headerView.findViewById(R.id.video_share_wx);
        maskLayer = headerView.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb);
        title = (TextView) headerView.findViewById(androidx.room.R.id.title);
        ImageView startIcon = (ImageView) headerView.findViewById(com.networkbench.R.id.start);
        flowDuration = (TextView) headerView.findViewById(R.id.flow_duration);
        subTip = (TextView) headerView.findViewById(R.id.video_sub_tip);
        allTipLayout = (LinearLayout) headerView.findViewById(R.id.alltip_layout);
        fullName = (TextView) headerView.findViewById(R.id.full_name);
        fullImg = (GalleryListRecyclingImageView) headerView.findViewById(R.id.full_img);
        fullTip = (TextView) headerView.findViewById(R.id.full_tip);
    }

    @Override
    public void recycle() {
        super.recycle();
        // This throws if bindViews has not set thumb, mediaPlayerLayout and maskLayer, because all
        // three are dereferenced without null checks.
        ImageLoader2.clear(thumb.getContext(),thumb);
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }

}
