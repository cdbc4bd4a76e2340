/*
 * Holds the views of the new-style hot spot row so a binder can fill them without repeated
 * lookups. The fields stay null until initViews runs, and nothing here reads them.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.Hotspot2CheckmoreView;
import com.tortemex.news2.widget.Hotspot2ItemView;
import com.ifext.newvideo.R;

/**
 * 热点新样式holder
 */
public class HotSpot2ChannelViewHolder extends BaseChannelViewHolder {
    public View placeholder;
    public Hotspot2ItemView hotspotItem;
    public RelativeLayout checkMoreLayout;

    public ImageView logoImage;
    public TextView logoText;
    public TextView checkMoreText;

    public LinearLayout titleWrapper;
    public LinearLayout topLayout;

    public HotSpot2ChannelViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each lookup is cast to the widget type its field declares, so a layout that puts a different
     * view class under one of these ids fails with ClassCastException. An id missing from the
     * layout leaves its field null. The check-more widget is looked up into a local only and is
     * not kept on the holder.
     */
    @Override
    public void initViews(View itemView) {
        placeholder = itemView.findViewById(R.id.spread_placeholder);
        hotspotItem = (Hotspot2ItemView) itemView
                .findViewById(R.id.widget_hotspot2_item);
        Hotspot2CheckmoreView checkMoreview = (Hotspot2CheckmoreView) itemView
                .findViewById(R.id.hotspot_check_moreview);

        checkMoreLayout = (RelativeLayout) itemView
                .findViewById(R.id.rl_item_hotspot2_bottom_checkmore);
        logoImage = (ImageView) itemView
                .findViewById(R.id.iv_item_hotspot2_logo_img);
        logoText = (TextView) itemView
                .findViewById(R.id.tv_item_hotspot2_logo_text);
        checkMoreText = (TextView) itemView
                .findViewById(R.id.tv_hot_slide_check_more);

        titleWrapper = (LinearLayout) itemView.findViewById(R.id.hotspot2_icon_title_wrapper);
        topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout);
    }
}
