/*
 * Binds the video card's views by id in an initViews override, which the base constructor reaches
 * through bindViews. The override does not call super, so initView and findViews never run for
 * this card. The player is stored only in mediaPlayerLayout. Once binding returns, the
 * BaseChannelVideoViewHolder constructor copies it to every other player name, so callers can read
 * any of them.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

/**
 * Video card of the news cards: a player over its cover, title, theme labels, series and likes.
 */
public class CardPhVideoViewHolder extends BaseChannelVideoViewHolder {
    /**
     * None of these fields has an initializer, because one would run after the super constructor
     * and overwrite the view bound there.
     */
    public View coverView;
    public GalleryListRecyclingImageView thumbnailView;
    public TextView titleView;
    public TextView introView;
    public TextView themeLabelView;
    public ViewGroup bottomLayout;
    public ImageView likeIcon;
    public TextView likeCountView;
    public ViewGroup seriesLayout;
    public ImageView seriesIconView;
    public TextView seriesTitleView;
    public TextView seriesCountView;
    public View seriesMoreView;

    public CardPhVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // The player must be bound here, inside the super constructor, because the video base
        // constructor reads it right after binding; if the id is missing, every player name stays
        // null.
        mediaPlayerLayout = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        coverView = view.findViewById(R.id.cover_view);
        thumbnailView = view.findViewById(R.id.thumbnail_view);
        titleView = view.findViewById(R.id.title_view);
        // findViewById infers each field's type, so a view of another class under one of these ids
        // throws ClassCastException while the holder is built.
        introView = view.findViewById(R.id.intro_view);
        themeLabelView = view.findViewById(R.id.theme_label_view);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        likeIcon = view.findViewById(R.id.like_icon);
        likeCountView = view.findViewById(R.id.like_count_view);
        seriesLayout = view.findViewById(R.id.series_layout);
        seriesIconView = view.findViewById(R.id.series_icon_view);
        seriesTitleView = view.findViewById(R.id.series_title_view);
        seriesCountView = view.findViewById(R.id.series_count_view);
        seriesMoreView = view.findViewById(R.id.series_more_view);
    }
}
