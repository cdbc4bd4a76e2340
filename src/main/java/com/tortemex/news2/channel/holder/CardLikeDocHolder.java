/*
 * Finds the views of a card item with like controls in its constructor, right after
 * super(itemView), and keeps them in public fields. The fields are therefore ready before any
 * binding, just as in CardDocHolder.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public class CardLikeDocHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView thumbnailImage;
    public AutoSplitTextView titleText;
    public TextView wemediaText;
    public TextView likeCountText;
    public ImageView likeIcon;
    public RelativeLayout bottomLayout;
    public ImageView bottomPlayIcon;

    public CardLikeDocHolder(View itemView) {
        super(itemView);
        // card_thumbnail and card_title are also read by CardDocHolder, so any layout used with
        // either holder must place views of the cast types under those ids, or the cast throws
        // ClassCastException.
        this.thumbnailImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.card_thumbnail);
        this.titleText = (AutoSplitTextView) itemView.findViewById(R.id.card_title);
        this.wemediaText = (TextView) itemView.findViewById(R.id.wemedia_txt);
        this.likeCountText = (TextView) itemView.findViewById(R.id.like_num);
        this.likeIcon = (ImageView) itemView.findViewById(R.id.iv_my_like);
        this.bottomLayout = (RelativeLayout) itemView.findViewById(R.id.card_like_bottom_container);
        this.bottomPlayIcon = (ImageView) itemView.findViewById(R.id.iv_bottom_play);
    }
}
