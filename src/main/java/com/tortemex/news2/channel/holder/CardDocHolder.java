/*
 * Holds the views of a card-style document item and looks them up in the constructor right after
 * super(itemView) instead of in an initView override, so every field is set as soon as the holder
 * exists.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ReadCardTitleTextView;
import com.ifext.newvideo.R;

public class CardDocHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView thumbnailImage;
    public ReadCardTitleTextView titleText;
    public ImageView likeIcon;
    public ImageView shareIcon;
    public LinearLayout feedbackLayout;

    public CardDocHolder(View itemView) {
        super(itemView);
        RelativeLayout root = (RelativeLayout) itemView.findViewById(R.id.card_doc_root);
        // Each cast throws ClassCastException if the view with that id is of another type, and an
        // id missing from the layout leaves its field null.
        this.thumbnailImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.card_thumbnail);
        this.titleText = (ReadCardTitleTextView) itemView.findViewById(R.id.card_title);
        this.likeIcon = (ImageView) itemView.findViewById(R.id.iv_card_like);
        this.shareIcon = (ImageView) itemView.findViewById(R.id.iv_card_share);
        this.feedbackLayout = (LinearLayout) itemView.findViewById(R.id.new_card_feedback);
    }
}
