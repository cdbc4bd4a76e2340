/*
 * Holds the views of a video ad shown as a large image, with title text, resource description, ad
 * label, delete icon and an ad layer. recycle runs the base recycle, releases the thumbnail
 * through ImageLoader2 and clears the click listener on the del_click view.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

/**
 * 视频广告无落广时UI
 */
public class VideoBigImgAdvViewHolder extends BaseChannelViewHolder {
    public RelativeLayout container;
    public AutoSplitTextView leftText;
    public GalleryListRecyclingImageView thumbImg;
    public TextView resourceDesc;
    public TextView advLabel;
    public ImageView deleteIcon;
    public View adLayer;

    public VideoBigImgAdvViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        leftText = itemView.findViewById(R.id.channel_left_text);
        thumbImg = itemView.findViewById(R.id.thumb);
        resourceDesc = itemView.findViewById(R.id.resource_desc);
        TextView locName = itemView.findViewById(R.id.loc_name);
        TextView locRange = itemView.findViewById(R.id.loc_range);
        advLabel = itemView.findViewById(R.id.adv_label);
        RelativeLayout msgWrapper = itemView.findViewById(R.id.channel_list_msg_wrapper);
        container = itemView.findViewById(R.id.rl_container);
        deleteIcon = itemView.findViewById(R.id.iv_item_del);
        adLayer = itemView.findViewById(R.id.ad_layer_media);
    }

    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.release(thumbImg.getContext(), thumbImg);
        // del_click is looked up again at recycle time rather than kept in a field; if the layout
        // lacks that id, the lookup returns null and the next line throws.
        View delView = itemView.findViewById(R.id.del_click);
        delView.setOnClickListener(null);
    }
}
