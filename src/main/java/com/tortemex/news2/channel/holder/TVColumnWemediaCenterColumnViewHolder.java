/*
 * Holds the views of one TV column item. bindViews finds the thumbnail, the series tag with its
 * image and title, the bottom-right tag with its own thumbnail and text, the item title and the
 * VIP label under the given view.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public class TVColumnWemediaCenterColumnViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView seriesImg;
    public GalleryListRecyclingImageView tagThumbnail;
    public GalleryListRecyclingImageView thumbnail;
    public LinearLayout tagLayout;
    public RelativeLayout seriesTagLayout;
    public TextView seriesTitle;
    public TextView tagText;
    public TextView itemTitle;
    public RelativeLayout vipLayout;
    public ImageView vipLabelImg;

    public TVColumnWemediaCenterColumnViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        thumbnail = itemView.findViewById(R.id.column_item_thumbnail);
        seriesTagLayout = itemView.findViewById(R.id.rl_series_tag);
        seriesImg = itemView.findViewById(R.id.img_series);
        seriesTitle = itemView.findViewById(R.id.txt_series_title);
        tagLayout = itemView.findViewById(R.id.column_item_thumbnail_right_bottom_tag);
        tagThumbnail = itemView.findViewById(R.id.column_item_thumbnail_right_bottom_tag_thumbnail);
        tagText = itemView.findViewById(R.id.column_item_thumbnail_right_bottom_tag_text);
        itemTitle = itemView.findViewById(R.id.column_item_title);
        vipLabelImg = itemView.findViewById(R.id.img_vip_label);
        vipLayout = itemView.findViewById(R.id.rl_vip);
    }

    /**
     * Only delegates to the base recycle; no view held here is cleared or released.
     */
    @Override
    public void recycle() {
        super.recycle();
    }
}
