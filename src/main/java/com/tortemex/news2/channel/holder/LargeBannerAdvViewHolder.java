/*
 * Holds the views of a large banner advertisement row: the split left text, a main thumbnail, top
 * and bottom banner images and an ad label. bindViews stores them in fields, and onRecycle clears
 * all three image loads and the delete button's click listener before the row is reused.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class LargeBannerAdvViewHolder extends BaseChannelViewHolder {

    public AutoSplitTextView leftText;
    public GalleryListRecyclingImageView thumb;
    public RelativeLayout middleLayout;
    public TextView advLabel;
    public GalleryListRecyclingImageView topBannerImg;
    public GalleryListRecyclingImageView bottomBannerImg;

    public LargeBannerAdvViewHolder(View view) {

        super(view);
    }

    @Override
    public void bindViews(View view) {
        leftText = (AutoSplitTextView) view.findViewById(R.id.channel_left_text);
        thumb = (GalleryListRecyclingImageView) view.findViewById(R.id.thumb);
        middleLayout = (RelativeLayout) view.findViewById(R.id.middle_layout);
        advLabel = (TextView) view.findViewById(R.id.adv_label);
        topBannerImg = (GalleryListRecyclingImageView) view.findViewById(R.id.top_banner_img);
        bottomBannerImg = (GalleryListRecyclingImageView) view.findViewById(R.id.bottom_banner_img);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // All three image views are cleared because any of them may still hold, or be loading, the
        // previous ad's picture.
        ImageLoader2.clear(thumb.getContext(), thumb);
        ImageLoader2.clear(topBannerImg.getContext(), topBannerImg);
        ImageLoader2.clear(bottomBannerImg.getContext(), bottomBannerImg);
        // The delete view is looked up again here instead of being kept in a field, so the layout
        // must contain del_click or this call throws.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}
