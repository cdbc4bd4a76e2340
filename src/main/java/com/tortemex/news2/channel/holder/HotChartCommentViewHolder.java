/*
 * Holds one row of a hot chart comment list: a rank icon, a linked article's image and title, and
 * the comment text in an AutoSplitTextView. recycle extends the base clean-up by passing both
 * image views to ImageLoader2.clear.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class HotChartCommentViewHolder extends BaseChannelViewHolder {

    public ImageView rankIcon;
    public GalleryListRecyclingImageView linkImage;
    public TextView linkTitle;
    public AutoSplitTextView contentText;

    public HotChartCommentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        rankIcon = (ImageView) itemView.findViewById(R.id.iv_item_hot_chart_comment_rank);
        linkImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gv_item_hot_chart_comment_link_img);
        linkTitle = (TextView) itemView.findViewById(R.id.tv_item_hot_chart_comment_link_title);
        contentText = (AutoSplitTextView) itemView.findViewById(R.id.tv_item_hot_chart_comment_content);
    }

    @Override
    public void recycle() {
        // Base clean-up runs first. Then both image views of the row are passed to
        // ImageLoader2.clear, each with the rank icon's context, before the holder is bound to
        // another item.
        super.recycle();
        ImageLoader2.clear(rankIcon.getContext(),rankIcon);
        ImageLoader2.clear(rankIcon.getContext(),linkImage);
    }

}
