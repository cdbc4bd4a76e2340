/*
 * Builds a video card holder with like controls. Its constructor, right after super(itemView),
 * looks up the views into public fields, among them the inherited mediaPlayerLayout, so every
 * field is set before any other method of the holder runs.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public class CardLikePhVideoViewHolder extends BaseChannelVideoViewHolder {
    public AutoSplitTextView leftText;                             //标题
    public GalleryListRecyclingImageView thumb;     //视频封面
    public TextView summaryText;                     //摘要内容
    public TextView wemediaText;
    public TextView likeCountText;
    public ImageView likeIcon;
    public RelativeLayout bottomLayout;

    public CardLikePhVideoViewHolder(View itemView) {
        super(itemView);
        // The first four lookups use the generic findViewById, so each field's type is checked at
        // assignment; the last four cast explicitly. Either way, a view of the wrong type throws
        // ClassCastException, and a missing id leaves the field null.
        leftText = itemView.findViewById(R.id.channel_left_text);
        mediaPlayerLayout = itemView.findViewById(R.id.video_target);
        thumb = itemView.findViewById(R.id.thumb);
        summaryText = itemView.findViewById(R.id.tv_summary);
        this.wemediaText = (TextView) itemView.findViewById(R.id.wemedia_txt);
        this.likeCountText = (TextView) itemView.findViewById(R.id.like_num);
        this.likeIcon = (ImageView) itemView.findViewById(R.id.iv_my_like);
        this.bottomLayout = (RelativeLayout) itemView.findViewById(R.id.card_like_bottom_container);
    }

}
