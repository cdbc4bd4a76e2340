/*
 * Holds the views of a brand advertisement video row. bindViews looks up each child view once by
 * resource id and stores it in a public field, and recycle later releases what was set on those
 * views. Both methods share these fields, so bindViews must have run with a non-null view before
 * recycle, which dereferences thumb, mediaPlayerLayout and maskLayer without checks.
 * mediaPlayerLayout is not declared here: it is inherited from BaseChannelVideoViewHolder and
 * assigned in bindViews.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class VideoBrandAdViewHolder extends BaseChannelVideoViewHolder {

    public VideoBrandAdViewHolder(View itemView) {
        super(itemView);
    }

    public View maskLayer;
    public GalleryListRecyclingImageView thumb;
    public TextView videoTitle;
    public LinearLayout leftAdTag;
    public GalleryListRecyclingImageView leftAdImg;
    public TextView leftAdText;
    public TextView advLabel;
    public TextView rightAdTag;
    public TextView sourceDesc;
    public ImageView sourceIcon;

    @Override
    public void bindViews(View headerView) {
        // With a null view every field stays null, and a later recycle would then throw at
        // thumb.getContext().
        if (headerView == null) {
            return;
        }
        videoTitle = (TextView) headerView.findViewById(R.id.video_title);
        // Assigns the inherited player field; recycle later passes null to its callback setters.
        mediaPlayerLayout = (MediaPlayerFrameLayout) headerView.findViewById(R.id.video_target);
        maskLayer = headerView.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb);
        ImageView startIcon = (ImageView) headerView.findViewById(com.networkbench.R.id.start);
        leftAdTag = (LinearLayout) headerView.findViewById(R.id.left_ad_tag);
        leftAdImg = (GalleryListRecyclingImageView) headerView.findViewById(R.id.left_ad_img);
        ImageView leftTagLine = (ImageView) headerView.findViewById(R.id.left_tag_line);
        leftAdText = (TextView) headerView.findViewById(R.id.left_ad_text);
        rightAdTag = (TextView) headerView.findViewById(R.id.right_ad_tag);
        advLabel = (TextView) headerView.findViewById(R.id.adv_label);
        sourceDesc = (TextView) headerView.findViewById(R.id.source_desc);
        sourceIcon = (ImageView) headerView.findViewById(R.id.source_icon);
    }

    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clear(thumb.getContext(),thumb);
        // The player's render callback, controller and state listeners and the mask's click
        // listener are replaced with null, so a reused row keeps no handlers from the item it
        // showed before.
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
        // del_click is looked up from itemView on every recycle rather than cached in a field, so
        // the item layout must contain that id or this line throws.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}
