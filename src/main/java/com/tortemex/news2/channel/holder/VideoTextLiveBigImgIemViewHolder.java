/*
 * Holds the views of a large-image video row: the source name, head layout, share icon, mask,
 * thumbnail, title, play count and duration. It extends BaseChannelViewHolder and binds no player.
 * Its recycle therefore only clears the thumbnail image after the base cleanup.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class VideoTextLiveBigImgIemViewHolder extends BaseChannelViewHolder {

    public VideoTextLiveBigImgIemViewHolder(View itemView) {
        super(itemView);
    }
    public TextView videoSrc;
    public ImageView shareIcon;
    public View maskLayer;
    public GalleryListRecyclingImageView thumb;
    public TextView title;
    public TextView flowDuration;
    public TextView playTimes;
    public UserHeadLayout userHeadLayout;
    @Override
    public void bindViews(View headerView) {
        videoSrc = (TextView) headerView.findViewById(R.id.txt_video_src);
        // This lookup searches itemView instead of headerView, so the field comes from the
        // holder's own view whatever view is passed in.
        userHeadLayout = (UserHeadLayout) itemView.findViewById(R.id.user_head_layout);
        shareIcon = (ImageView) headerView.findViewById(R.id.video_share);
        maskLayer = headerView.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb);
        title = (TextView) headerView.findViewById(androidx.room.R.id.title);
        playTimes = (TextView) headerView.findViewById(R.id.play_times);
        ImageView startIcon = (ImageView) headerView.findViewById(com.networkbench.R.id.start);
        flowDuration = (TextView) headerView.findViewById(R.id.flow_duration);
    }
    @Override
    public void recycle() {
        super.recycle();
        // Needs thumb from bindViews, and throws if bindViews was not called first.
        ImageLoader2.clear(thumb.getContext(),thumb);
    }

}
