/*
 * View holder for an info-flow ad row; initView looks up the FrameLayout that ad views are placed
 * into.
 */
package com.tortemex.news2.fengfei.infoflow;

import android.view.View;
import android.widget.FrameLayout;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.ifext.newvideo.R;

public class FFInfoFlowAdHolder extends BaseChannelViewHolder {

    public FrameLayout adContainer;

    @Override
    public void initView(View view) {
        super.initView(view);
        adContainer = view.findViewById(R.id.ll_adview_container);
    }

    protected FFInfoFlowAdHolder(View view) {
        super(view);
    }
}
