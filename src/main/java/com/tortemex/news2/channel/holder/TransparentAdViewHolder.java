/*
 * Holds the views of a transparent ad item: the wrapper, the image, a scroll view and the ad label
 * text. bindViews finds them by id. recycle passes the image view and its context to
 * ImageLoader2.release after the base recycle has run.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

/**
 * 透明广告
 */
public class TransparentAdViewHolder extends BaseChannelViewHolder {
    public ImageView transparentImg;
    public TextView adIcon;
    public RelativeLayout advWrapper;
    public ScrollView scrollView;

    public TransparentAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        advWrapper = itemView.findViewById(R.id.layout_adv_wraper);
        transparentImg = itemView.findViewById(R.id.transparent_image);
        scrollView = itemView.findViewById(R.id.scroll_view);
        adIcon = itemView.findViewById(R.id.ad_icon);
    }

    @Override
    public void recycle() {
        super.recycle();
        // transparentImg must have been bound before recycle runs, because its context is read
        // here.
        ImageLoader2.release(transparentImg.getContext(), transparentImg);
    }
}
