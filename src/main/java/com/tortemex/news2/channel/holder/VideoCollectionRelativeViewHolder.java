/*
 * Holds the views of a related-video collection row: a thumbnail, title and description, a
 * related-section heading, a series tag with its image and title, and a VIP label area. It extends
 * BaseChannelViewHolder rather than the video base class, so it binds no player. Its recycle only
 * clears the thumbnail after the base cleanup.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class VideoCollectionRelativeViewHolder extends BaseChannelViewHolder {


    public VideoCollectionRelativeViewHolder(View itemView) {
        super(itemView);
    }

    public GalleryListRecyclingImageView thumbnail;
    public TextView title;
    public TextView desc;
    public TextView relativeTitle;

    public RelativeLayout seriesTagLayout;
    public GalleryListRecyclingImageView seriesImg;
    public TextView seriesTitle;

    public RelativeLayout vipLayout;
    public ImageView vipLabelImg;

    @Override
    public void bindViews(View headerView) {
        // thumbnail is the only view recycle touches, so this lookup must succeed before recycle
        // is called.
        thumbnail = (GalleryListRecyclingImageView) headerView.findViewById(R.id.video_collection_relative_thumbnail);
        title = (TextView) headerView.findViewById(R.id.txt_video_collection_relative_title);
        desc = (TextView) headerView.findViewById(R.id.txt_video_collection_relative_desc);
        relativeTitle = (TextView) headerView.findViewById(R.id.layout_video_relative_title);
        seriesTagLayout = (RelativeLayout) headerView.findViewById(R.id.rl_series_tag);
        seriesImg = (GalleryListRecyclingImageView) headerView.findViewById(R.id.img_series);
        seriesTitle = (TextView) headerView.findViewById(R.id.txt_series_title);
        // Each lookup stands on its own, so the order of these assignments carries no meaning.
        vipLabelImg = (ImageView) headerView.findViewById(R.id.img_vip_label);
        vipLayout = (RelativeLayout) headerView.findViewById(R.id.rl_vip);
    }

    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clear(thumbnail.getContext(), thumbnail);
    }

}
