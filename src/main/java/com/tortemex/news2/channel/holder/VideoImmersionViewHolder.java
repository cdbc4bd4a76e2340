/*
 * Holds the views of an immersive video row, which has more parts than the plain channel row.
 * These are the player and mask, thumbnail, title and time, media and bottom overlay layers, and a
 * wemedia layout with a head image, source name, subscribe button, tags and category text. It also
 * holds a tool column with comment and share buttons and a tip block. bindViews caches each view
 * once, and recycle clears the thumbnail and nulls the player and mask handlers so the holder can
 * take another item.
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

public class VideoImmersionViewHolder extends BaseChannelVideoViewHolder {

    public VideoImmersionViewHolder(View view) {
        super(view);
    }

    public View maskLayer;
    public GalleryListRecyclingImageView thumb;
    public TextView title;
    public TextView time;
    public TextView subTip;
    public LinearLayout wemediaLayout;
    public LinearLayout allTipLayout;
    public TextView fullName;
    public GalleryListRecyclingImageView fullImg;
    public TextView fullTip;
    public View mediaLayer;
    public View bottomLayer;
    public UserHeadLayout userHeadLayout;
    public TextView videoSrc;
    public TextView subscribeBtn;
    public LinearLayout tagsLayout;
    public TextView originalName;
    public TextView cateSource;
    public LinearLayout rightToolLayout;
    public LinearLayout commentLayout;
    public TextView commentText;
    public ImageView shareIcon;
    public ImageView shareWxIcon;

    @Override
    public void bindViews(View headerView) {
        // Sets the player field inherited from BaseChannelVideoViewHolder; recycle depends on it
        // being non-null.
        mediaPlayerLayout = (MediaPlayerFrameLayout) headerView.findViewById(R.id.video_target);
        maskLayer = headerView.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb);
        title = (TextView) headerView.findViewById(androidx.room.R.id.title);
        // This layout uses img_start for the start icon, where the other video rows use the start
        // id from the networkbench resources.
        ImageView startIcon = (ImageView) headerView.findViewById(R.id.img_start);
        mediaLayer = headerView.findViewById(R.id.layer_media);
        bottomLayer = headerView.findViewById(R.id.layer_bottom);
        time = (TextView) headerView.findViewById(R.id.txt_time);
        subTip = (TextView) headerView.findViewById(R.id.txt_sub_tip);
        headerView.findViewById(R.id.rl_bottom);
        wemediaLayout = (LinearLayout) headerView.findViewById(R.id.wemedia_layout);
        // Unlike VideoChannelItemViewHolder, this row searches headerView and uses its own
        // head-layout id.
        userHeadLayout = (UserHeadLayout) headerView.findViewById(R.id.video_immersion_user_head_layout);
        videoSrc = (TextView) headerView.findViewById(R.id.txt_video_src);
        subscribeBtn = (TextView) headerView.findViewById(R.id.btn_video_sub);
        tagsLayout = (LinearLayout) headerView.findViewById(R.id.tags_layout);
        originalName = (TextView) headerView.findViewById(R.id.txt_original_name);
        cateSource = (TextView) headerView.findViewById(R.id.txt_cate_source);

        rightToolLayout = (LinearLayout) headerView.findViewById(R.id.right_tool_layout);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.video_item_comment_layout);
        // The comment text and share icons use txt_ and img_ ids here, not the video_ ids of the
        // plain channel row, so the two holders need layouts with different ids.
        commentText = (TextView) headerView.findViewById(R.id.txt_comment);
        shareIcon = (ImageView) headerView.findViewById(R.id.img_share);
        shareWxIcon = (ImageView) headerView.findViewById(R.id.img_share_wx);
        allTipLayout = (LinearLayout) headerView.findViewById(R.id.alltip_layout);
        fullName = (TextView) headerView.findViewById(R.id.full_name);
        fullImg = (GalleryListRecyclingImageView) headerView.findViewById(R.id.full_img);
        fullTip = (TextView) headerView.findViewById(R.id.full_tip);

    }

    @Override
    public void recycle() {
        super.recycle();
        // This throws if bindViews was not called, since thumb, mediaPlayerLayout and maskLayer
        // are dereferenced without checks.
        ImageLoader2.clear(thumb.getContext(),thumb);
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }

}
