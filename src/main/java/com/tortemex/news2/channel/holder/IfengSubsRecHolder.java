/*
 * Looks up the views of a recommended-subscription row, such as name, description, thumbnail,
 * checkbox, divider, order number and shade, into local variables only. The holder keeps no view
 * fields. The protected no-argument constructor gives the base class a null item view.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ifext.newvideo.R;

/**
 * 推荐订阅
 */
public class IfengSubsRecHolder extends BaseChannelViewHolder {

    /**
     * Every cast must match the layout's widget class or a ClassCastException is thrown. The
     * check_box_content and rec_subs_item lookups are made without keeping their results.
     */
    @Override
    public void initViews(View itemView) {
        TextView channel_name = (TextView) itemView.findViewById(R.id.channel_name);
        TextView channel_desc = (TextView) itemView.findViewById(R.id.channel_desc);
        ImageView thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        ImageView channel_checkbox = (ImageView) itemView
                .findViewById(R.id.channel_checkbox);
        itemView.findViewById(R.id.check_box_content);
        ImageView thumbnail_bg = (ImageView) itemView.findViewById(R.id.thumbnail_bg);
        ImageView divider_line = (ImageView) itemView.findViewById(R.id.divider_line);
        TextView sub_order_num = (TextView) itemView.findViewById(R.id.sub_order_num);
        itemView.findViewById(R.id.rec_subs_item);
        ImageView sub_shade = (ImageView) itemView
                .findViewById(R.id.sub_shade);
    }

    /**
     * Passes null to the base constructor; there is no way here to supply an item view.
     */
    protected IfengSubsRecHolder() {
        super(null);
    }
}
