/*
 * Holds a hot chart must-see card: a header title, an image, a video duration, an
 * AutoSplitTextView title, a source and a comment count. bindViews finds each view once by id.
 * recycle runs the base clean-up and then passes only the image to ImageLoader2.clear.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class HotChartMustSeeViewHolder extends BaseChannelViewHolder {

    public TextView headerTitle;
    public GalleryListRecyclingImageView image;
    public TextView videoDuration;
    public AutoSplitTextView title;
    public TextView source;
    public TextView commentCount;

    public HotChartMustSeeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        headerTitle = (TextView) itemView.findViewById(R.id.gv_item_hot_chart_hot_header_title);
        image = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gv_item_hot_chart_hot_img);
        videoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        title = (AutoSplitTextView) itemView.findViewById(R.id.gv_item_hot_chart_hot_title);
        source = (TextView) itemView.findViewById(R.id.gv_item_hot_chart_hot_source);
        commentCount = (TextView) itemView.findViewById(R.id.gv_item_hot_chart_hot_comment);
    }

    @Override
    public void recycle() {
        // The image is the only view here handed to ImageLoader2. The layout must contain it,
        // because recycle uses it without a null check.
        super.recycle();
        ImageLoader2.clear(image.getContext(),image);
    }

}
