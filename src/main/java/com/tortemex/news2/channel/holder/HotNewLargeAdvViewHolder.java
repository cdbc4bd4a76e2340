/*
 * Holds a large ad row with one image and an ad label. recycle runs the base clean-up and then
 * passes the image to ImageLoader2.clear, so the layout must provide img_hot_new_large.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class HotNewLargeAdvViewHolder extends BaseChannelViewHolder {

    public GalleryListRecyclingImageView image;
    public TextView advLabel;

    public HotNewLargeAdvViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        image = (GalleryListRecyclingImageView) itemView.findViewById(R.id.img_hot_new_large);
        advLabel = (TextView) itemView.findViewById(R.id.adv_label);
    }

    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clear(image.getContext(),image);
    }

}
