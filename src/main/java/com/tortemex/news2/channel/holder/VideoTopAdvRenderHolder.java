/*
 * Holds the three views of a top advertisement row: its thumbnail, a delete icon and an ad icon
 * text. It overrides no recycle method, so reuse cleanup is whatever BaseChannelViewHolder does.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public class VideoTopAdvRenderHolder extends BaseChannelViewHolder {

    public VideoTopAdvRenderHolder(View itemView) {
        super(itemView);
    }

    public GalleryListRecyclingImageView advThumbnail;
    public ImageView delIcon;
    public TextView advIcon;

    @Override
    public void bindViews(@NonNull View headerView) {
        advThumbnail = (GalleryListRecyclingImageView) headerView.findViewById(R.id.img_adv_thumbnail);
        // Here del_click is cached as the delete icon itself.
        delIcon = (ImageView) headerView.findViewById(R.id.del_click);
        advIcon = (TextView) headerView.findViewById(R.id.tv_video_top_adv_icon);
    }
}
