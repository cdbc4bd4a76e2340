/*
 * Holds a nested UniversalRecyclerView of recommendations together with an interest label, an
 * interest tag image and a right-hand "more" text. bindViews only looks these up and adjusts the
 * list's focus behaviour.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;

public class HorizontalRecomListViewHolder extends BaseChannelViewHolder {

    public UniversalRecyclerView recyclerView;
    public TextView interestText;
    public GalleryListRecyclingImageView interestTag;
    public TextView rightMoreText;

    public HorizontalRecomListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        recyclerView = (UniversalRecyclerView) itemView.findViewById(R.id.recyle_view);
        // Turning off focus in touch mode keeps the nested list from taking focus when it is
        // touched inside the outer feed.
        recyclerView.setFocusableInTouchMode(false);
        interestTag = (GalleryListRecyclingImageView) itemView.findViewById(R.id.interest_tag);
        interestText = (TextView) itemView.findViewById(R.id.interest_txt_view);
        rightMoreText = (TextView) itemView.findViewById(R.id.right_more_text);
    }

}
