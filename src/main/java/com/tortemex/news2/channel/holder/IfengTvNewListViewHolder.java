/*
 * Holds the thumbnail, title, date and comment-count views of a TV news list row. bindViews fills
 * these fields, and onRecycle then clears the thumbnail's image load.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class IfengTvNewListViewHolder extends BaseChannelViewHolder {

    public GalleryListRecyclingImageView thumbnail;
    public TextView title;
    public TextView date;
    public TextView comment;

    public IfengTvNewListViewHolder(View v) {
        super(v);
    }

    @Override
    public void bindViews(View v) {
        this.thumbnail = (GalleryListRecyclingImageView) v.findViewById(R.id.img_thumbnail);
        this.title = (TextView) v.findViewById(R.id.txt_title);
        // Date and comment are found through the holder's itemView field rather than the v
        // parameter, so both must refer to the same row root.
        this.date = (TextView) itemView.findViewById(R.id.txt_date);
        this.comment = (TextView) itemView.findViewById(R.id.txt_comment);
        RelativeLayout rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clearing the image stops the reused row from showing the earlier item's thumbnail, and
        // it needs bindViews to have set thumbnail first.
        ImageLoader2.clear(thumbnail.getContext(), thumbnail);
    }
}
