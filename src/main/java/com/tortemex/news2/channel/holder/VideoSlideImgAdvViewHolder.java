/*
 * Holds the views of an image advertisement row: a left text block, three thumbnails, a resource
 * description and ad label, and a container with a delete icon. The row has no player, so recycle
 * only clears the three thumbnail images after the base cleanup. It also removes the click
 * listener from the del_click view.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class VideoSlideImgAdvViewHolder extends BaseChannelViewHolder {

    public VideoSlideImgAdvViewHolder(View itemView) {
        super(itemView);
    }

    public AutoSplitTextView leftText;
    public GalleryListRecyclingImageView thumb;
    public GalleryListRecyclingImageView secondThumb;
    public GalleryListRecyclingImageView thirdThumb;
    public RelativeLayout container;
    public ImageView delIcon;

    public TextView resourceDesc;
    public TextView advLabel;
    public View adMediaLayer;

    @Override
    public void bindViews(View headerView) {
        leftText = (AutoSplitTextView) headerView.findViewById(R.id.channel_left_text);
        // thumb, thumb1 and thumb2 fill the first, second and third image fields, and recycle
        // dereferences all three.
        thumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb);
        secondThumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb1);
        thirdThumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb2);
        resourceDesc = (TextView) headerView.findViewById(R.id.resource_desc);
        TextView locName = (TextView) headerView.findViewById(R.id.loc_name);
        TextView locRange = (TextView) headerView.findViewById(R.id.loc_range);
        advLabel = (TextView) headerView.findViewById(R.id.adv_label);
        RelativeLayout msgWrapper = (RelativeLayout) headerView.findViewById(R.id.channel_list_msg_wrapper);
        container = (RelativeLayout) headerView.findViewById(R.id.rl_container);
        // delIcon caches iv_item_del, while recycle clears the listener on a separate del_click
        // view looked up from itemView.
        delIcon = (ImageView) headerView.findViewById(R.id.iv_item_del);
        adMediaLayer = headerView.findViewById(R.id.ad_layer_media);
    }

    @Override
    public void recycle(){
        super.recycle();
        // Clears all three thumbnails' images.
        ImageLoader2.clear(thumb.getContext(),thumb);
        ImageLoader2.clear(secondThumb.getContext(),secondThumb);
        ImageLoader2.clear(thirdThumb.getContext(),thirdThumb);
        // del_click is found on itemView at each recycle rather than cached, so the item layout
        // must contain it or this line throws.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }

}
