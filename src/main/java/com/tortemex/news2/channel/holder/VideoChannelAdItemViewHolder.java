/*
 * Holds the views of a video advertisement row in a channel list. bindViews caches each child view
 * by resource id in the public fields, and recycle clears the thumbnail image and detaches the
 * player and mask handlers. recycle dereferences thumb, mediaPlayerLayout and maskLayer, so
 * bindViews must have found all three first.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class VideoChannelAdItemViewHolder extends BaseChannelVideoViewHolder {


    public VideoChannelAdItemViewHolder(View itemView) {
        super(itemView);
    }


    public View maskLayer;
    public GalleryListRecyclingImageView thumb;
    public TextView title;
    public TextView flowDuration;
    public TextView videoSrc;
    public GalleryListRecyclingImageView videoSrcImg;
    public TextView advLabel;

    @Override
    public void bindViews(View headerView) {
        // There is no null check on headerView, so a null view throws here instead of leaving the
        // fields empty.
        mediaPlayerLayout = (MediaPlayerFrameLayout) headerView.findViewById(R.id.video_target);
        maskLayer = headerView.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb);
        title = (TextView) headerView.findViewById(androidx.room.R.id.title);
        ImageView startIcon = (ImageView) headerView.findViewById(com.networkbench.R.id.start);
        flowDuration = (TextView) headerView.findViewById(R.id.flow_duration);
        videoSrc = (TextView) headerView.findViewById(R.id.txt_video_src);
        videoSrcImg = (GalleryListRecyclingImageView) headerView.findViewById(R.id.img_video_src);
        advLabel = (TextView) headerView.findViewById(R.id.adv_label);
    }

    @Override
    public void recycle() {
        super.recycle();
        // This runs after super.recycle(), so the base class cleanup finishes before this holder's
        // own views are released.
        ImageLoader2.clear(thumb.getContext(),thumb);
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }

}
