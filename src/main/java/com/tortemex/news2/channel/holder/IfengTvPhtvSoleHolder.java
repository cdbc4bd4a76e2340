/*
 * Holds a thumbnail, title and description for a single-item TV row. It binds them once in
 * bindViews and clears the thumbnail's image in onRecycle, which therefore needs bindViews to have
 * run.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class IfengTvPhtvSoleHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView thumbnail;
    public TextView title;
    public TextView desc;

    public IfengTvPhtvSoleHolder(View v) {
        super(v);
    }

    @Override
    public void bindViews(View v) {
        this.thumbnail = (GalleryListRecyclingImageView) v.findViewById(R.id.img_thumbnail);
        this.title = (TextView) v.findViewById(R.id.txt_title);
        // Like the other lookups here, this one is against the row, but it goes through the
        // itemView field rather than the v parameter.
        this.desc = (TextView) itemView.findViewById(R.id.txt_desc);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        ImageLoader2.clear(thumbnail.getContext(), thumbnail);
    }
}
