/*
 * Looks up the views of a my-subscriptions row: name, description, thumbnail and its background,
 * shade, document count, time and the new marker. Each result goes only into a local variable, so
 * the holder keeps no view references. The protected no-argument constructor passes null as the
 * item view to the base class.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

/**
 * 我的订阅
 */
public class IfengSubsMySubsHolder extends BaseChannelViewHolder {

    /**
     * The casts still run, so a layout whose widget classes differ from these types throws
     * ClassCastException here. The subs_item lookup's result is not kept.
     */
    @Override
    public void initViews(View itemView) {
        TextView channel_name = (TextView) itemView.findViewById(R.id.channel_name);
        TextView channel_desc = (TextView) itemView.findViewById(R.id.channel_desc);
        GalleryListRecyclingImageView thumbnail = (GalleryListRecyclingImageView) itemView
                .findViewById(R.id.thumbnail);
        ImageView thumbnail_bg = (ImageView) itemView
                .findViewById(R.id.thumbnail_bg);
        ImageView my_rec_sub_shade = (ImageView) itemView
                .findViewById(R.id.my_rec_sub_shade);
        TextView txt_doc_num = (TextView) itemView.findViewById(R.id.txt_doc_num);
        TextView channel_time = (TextView) itemView
                .findViewById(R.id.channel_time);
        ImageView img_sub_new = (ImageView) itemView.findViewById(R.id.img_subs_new);
        itemView.findViewById(R.id.subs_item);
    }

    /**
     * Passes null to the base constructor; there is no way here to supply an item view.
     */
    protected IfengSubsMySubsHolder() {
        super(null);
    }
}
