/*
 * Holds the one image view that shows a topic's top banner ad; bindViews looks it up by id under
 * the given view.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

/**
 * 专题顶部广告
 */
public class TopicBannerAdvHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView adImg;

    public TopicBannerAdvHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        adImg = itemView.findViewById(R.id.topic_ad);
    }
}
