/*
 * Binds the ad row's views in initView, which the base constructor reaches through bindViews, then
 * initViews, before this class's constructor body runs. setItemData keeps the ad of the last bind
 * for later use. On recycle the base hooks run first; then the thumbnail is cleared through
 * ImageLoader2, the dynamic image is emptied and the play button's click handler is removed.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

/**
 * Big-image ad row whose image can turn into a moving (dynamic) image.
 */
public class BigImgAnimAdvViewHolder extends BaseBigImgAdvViewHolder {
    /**
     * These view fields must stay free of initializers: an initializer would run after the super
     * constructor and overwrite what initView bound there.
     */
    public TextView titleView;
    public GalleryListRecyclingImageView thumbnailView;
    public ImageView dynamicImageView;
    public View dynamicButton;
    public TextView sourceView;
    public ImageView iconView;
    public View bottomView;

    /**
     * The ad shown by this row at its last bind.
     */
    public ChannelItemBean itemData;

    public BigImgAnimAdvViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        // Calling super first keeps findViews running for subclasses that bind views there.
        super.initView(view);
        titleView = view.findViewById(R.id.channel_left_text);
        thumbnailView = view.findViewById(R.id.thumb);
        dynamicImageView = view.findViewById(R.id.gif_img);
        dynamicButton = view.findViewById(R.id.img_play);
        sourceView = view.findViewById(R.id.resource_desc);
        iconView = view.findViewById(R.id.img_naming_adv_icon);
        bottomView = view.findViewById(R.id.channel_list_msg_wrapper);
    }

    public void setItemData(ChannelItemBean itemData) {
        this.itemData = itemData;
    }

    @Override
    public void recycle() {
        super.recycle();
        // Runs after super.recycle, so onRecycle overrides still see the old images before they
        // are cleared.
        ImageLoader2.clear(thumbnailView.getContext(), thumbnailView);
        dynamicImageView.setImageDrawable(null);
        // Removing the listener stops a tap on the reused row from acting for the previous ad.
        dynamicButton.setOnClickListener(null);
    }
}
