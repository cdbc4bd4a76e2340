package com.tortemex.news2.fengfei.infoflow;

import android.view.View;
import android.widget.FrameLayout;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.ifext.newvideo.R;

public class FFInfoFlowAdHolder extends BaseChannelViewHolder {

    @Override
    public void initView(View view) {
        super.initView(view);
        FrameLayout adContainer = view.findViewById(R.id.ll_adview_container);
    }

    /**
     * The base holder is constructed with no item view; it receives null.
     */
    protected FFInfoFlowAdHolder() {
        super(null);
    }
}
