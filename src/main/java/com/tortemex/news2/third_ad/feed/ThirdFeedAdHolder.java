package com.tortemex.news2.third_ad.feed;

import android.view.View;
import android.widget.FrameLayout;

import com.ifext.newvideo.R;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

/**
 * The list row of an ad SDK's feed ad: the container the SDK's ad view goes into. When the row
 * is reused, recycleViewItem lets go of the ad it showed.
 */
public class ThirdFeedAdHolder extends BaseChannelViewHolder {

    public FrameLayout adContainer;

    public ThirdFeedAdHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        adContainer = itemView.findViewById(R.id.ll_adview_container);
    }

    @Override
    public void onRecycle() {
        recycleViewItem();
    }

    public void recycleViewItem() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }
}
