/*
 * Holds the views of a short-video card: a HorizontalShortVideoItemView, a user head image, a
 * title and the layout wrapping the head. The holder only looks these views up and adds no
 * clean-up of its own.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.HorizontalShortVideoItemView;
import com.ifext.newvideo.R;

public class HorizontalShortVideoViewHolder extends BaseChannelViewHolder {

    public HorizontalShortVideoItemView shortVideoItem;
    public GalleryListRecyclingImageView userHead;
    public TextView title;
    public RelativeLayout headWrap;

    public HorizontalShortVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // Each field is found once by id in the inflated item. An id absent from the layout leaves
        // its field null.
        shortVideoItem = (HorizontalShortVideoItemView) itemView.findViewById(R.id.hor_item_view);
        userHead = (GalleryListRecyclingImageView) itemView.findViewById(R.id.comment_user_head);
        title = (TextView) itemView.findViewById(R.id.txt_title);
        headWrap = (RelativeLayout) itemView.findViewById(R.id.rl_head_wrap);
    }

}
