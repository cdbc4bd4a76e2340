package com.tortemex.news2.third_ad.feed;

import android.view.View;

import com.tortemex.news2.fengfei.infoflow.FFInfoFlowAdHolder;

/**
 * The list row of an ad SDK's feed ad: the container the SDK's ad view goes into (the info-flow
 * ad row's). When the row is reused, recycleViewItem lets go of the ad it showed.
 */
public class ThirdFeedAdHolder extends FFInfoFlowAdHolder {

    public ThirdFeedAdHolder(View itemView) {
        super(itemView);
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
