/*
 * Holds a hot chart talk card: an image, a rank icon, a title, a follow text and a description in
 * an AutoSplitTextView. bindViews finds the views once by id. recycle runs the base clean-up and
 * then passes the image to ImageLoader2.clear.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class HotChartTalkViewHolder extends BaseChannelViewHolder {

    public GalleryListRecyclingImageView image;
    public ImageView rankIcon;
    public TextView title;
    public TextView followText;
    public AutoSplitTextView descText;

    public HotChartTalkViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // The image field is the one recycle uses without a null check, so the layout must contain
        // gv_item_hot_chart_talk_img.
        image = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gv_item_hot_chart_talk_img);
        rankIcon = (ImageView) itemView.findViewById(R.id.iv_item_hot_chart_talk_img_left_rank);
        title = (TextView) itemView.findViewById(R.id.gv_item_hot_chart_talk_title);
        followText = (TextView) itemView.findViewById(R.id.gv_item_hot_chart_talk_follow);
        descText = (AutoSplitTextView) itemView.findViewById(R.id.gv_item_hot_chart_talk_desc);
    }

    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clear(image.getContext(),image);
    }

}
