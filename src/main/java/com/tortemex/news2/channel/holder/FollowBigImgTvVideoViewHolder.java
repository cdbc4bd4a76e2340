/*
 * Binds the followed-feed row's many views by id in an initViews override, reached from the base
 * constructor through bindViews before this class's constructor body runs. The override skips
 * super, so initView and findViews never run for this row. The player goes only into
 * mediaPlayerLayout, and the video base constructor copies it to every other player name once
 * binding returns. The views fall into groups, each with a container field followed by its parts:
 * author, navigation, series, series tag, info bar, action bar, feedback and rights.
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
 * Followed-feed video row: author, title, a player over its cover, series and action bars.
 */
public class FollowBigImgTvVideoViewHolder extends BaseChannelVideoViewHolder {
    /**
     * None of these fields has an initializer; one would run after the super constructor and erase
     * the view bound in initViews.
     */
    public ViewGroup authorLayout;
    public GalleryListRecyclingImageView authorAvatar;
    public TextView authorName;
    public TextView authorTag;
    public TextView titleView;
    public TextView tagView;
    public GalleryListRecyclingImageView thumbnailView;
    public View playCoverView;
    public TextView durationView;
    public ViewGroup navigationLayout;
    public GalleryListRecyclingImageView navigationIconView;
    public TextView navigationTitleView;
    public ViewGroup seriesLayout;
    public ImageView seriesIconView;
    public TextView seriesTitleView;
    public TextView seriesCountView;
    public View seriesMoreView;
    public ViewGroup seriesTagLayout;
    public ImageView seriesTagIcon;
    public TextView seriesTagText;
    public ViewGroup infoBarLayout;
    public TextView infoSourceView;
    public TextView infoTimeView;
    public TextView infoCommentView;
    public View infoDeleteView;
    public ViewGroup actionLayout;
    public ImageView actionLikeIcon;
    public TextView actionLikeCount;
    public ImageView actionCommentIcon;
    public TextView actionCommentCount;
    public View actionShareView;
    public TextView feedbackText;
    public ImageView feedbackIcon;
    public ImageView rightsIconView;
    public TextView rightsLabelView;

    public FollowBigImgTvVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // Must be set during binding, because the video base constructor picks the player from
        // these names right after; without it, all player names stay null.
        mediaPlayerLayout = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        // Every id is looked up from the row's root view, so a view is found wherever it sits in
        // the layout, and an id that is absent leaves its field null.
        authorLayout = view.findViewById(R.id.author_layout);
        // The avatar, thumbnail and navigation icon are typed as GalleryListRecyclingImageView
        // while the other icons are plain ImageView; because findViewById infers the type, a view
        // of the wrong class throws ClassCastException while the row is built.
        authorAvatar = view.findViewById(R.id.author_avatar);
        authorName = view.findViewById(R.id.author_name);
        authorTag = view.findViewById(R.id.author_tag);
        titleView = view.findViewById(R.id.title_view);
        tagView = view.findViewById(R.id.tag_view);
        thumbnailView = view.findViewById(R.id.thumbnail_view);
        playCoverView = view.findViewById(R.id.play_cover_view);
        durationView = view.findViewById(R.id.duration_view);
        navigationLayout = view.findViewById(R.id.navigation_layout);
        navigationIconView = view.findViewById(R.id.navigation_icon_view);
        navigationTitleView = view.findViewById(R.id.navigation_title_view);
        seriesLayout = view.findViewById(R.id.series_layout);
        seriesIconView = view.findViewById(R.id.series_icon_view);
        seriesTitleView = view.findViewById(R.id.series_title_view);
        seriesCountView = view.findViewById(R.id.series_count_view);
        seriesMoreView = view.findViewById(R.id.series_more_view);
        seriesTagLayout = view.findViewById(R.id.series_tag_layout);
        seriesTagIcon = view.findViewById(R.id.series_tag_icon);
        seriesTagText = view.findViewById(R.id.series_tag_text);
        infoBarLayout = view.findViewById(R.id.info_bar_layout);
        infoSourceView = view.findViewById(R.id.info_source_view);
        infoTimeView = view.findViewById(R.id.info_time_view);
        infoCommentView = view.findViewById(R.id.info_comment_view);
        infoDeleteView = view.findViewById(R.id.info_delete_view);
        actionLayout = view.findViewById(R.id.action_layout);
        actionLikeIcon = view.findViewById(R.id.action_like_icon);
        actionLikeCount = view.findViewById(R.id.action_like_count);
        actionCommentIcon = view.findViewById(R.id.action_comment_icon);
        actionCommentCount = view.findViewById(R.id.action_comment_count);
        actionShareView = view.findViewById(R.id.action_share_view);
        // The feedback and rights views are bound last, but the order of lookups does not matter,
        // since each lookup is independent of the others.
        feedbackText = view.findViewById(R.id.feedback_text);
        feedbackIcon = view.findViewById(R.id.feedback_icon);
        rightsIconView = view.findViewById(R.id.rights_icon_view);
        rightsLabelView = view.findViewById(R.id.rights_label_view);
    }
}
