/*
 * Keeps references to the views of a community video post row and is also a video holder. Besides
 * the author header, text, cover, quoted sub item, footer and bars, it fills the inherited
 * mediaPlayerLayout, the frame the player is placed in. initViews looks up each view by id under
 * the given root. A field whose id the layout lacks stays null, so binders should check before
 * use.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.WBCommitTitleTextView;
import com.ifext.newvideo.R;

/**
 * Community video post row: author header, text, a player over its cover, a quoted item, footer, bottom and tool bars.
 */
public class WBCommitVideoBigImgHolder extends BaseChannelVideoViewHolder {
    public ViewGroup headerLayout;
    public GalleryListRecyclingImageView headerIcon;
    public TextView headerTitle;
    public ImageView headerBadge;
    public ViewGroup infoContainer;
    public ImageView infoIcon;
    public TextView infoTitle;
    public TextView infoSubtitle;
    public TextView infoExtra;
    public TextView infoAction;
    public View followButton;
    public ImageView feedbackButton;
    public View actionButton;
    public ImageView actionIcon;
    public WBCommitTitleTextView introText;
    public ViewGroup contentLayout;
    public ViewGroup contentWrapper;
    public View videoCover;
    public GalleryListRecyclingImageView videoThumbnail;
    public TextView videoDuration;
    public ViewGroup subItemLayout;
    public ViewGroup subItemImageLayout;
    public GalleryListRecyclingImageView subItemImage;
    public GalleryListRecyclingImageView subItemAvatar;
    public TextView subItemAuthor;
    public TextView subItemIntro;
    public ViewGroup subItemDurationLayout;
    public TextView subItemDuration;
    public ViewGroup footerContainer;
    public TextView footerSource;
    public TextView footerTime;
    public TextView footerComment;
    public View footerMore;
    public View commentButton;
    public TextView commentCount;
    public ViewGroup bottomBar;
    public View bottomExtraView;
    public View dividerView;
    public ViewGroup toolBar;
    public TextView tagView;

    public WBCommitVideoBigImgHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // The inherited player frame is assigned here with an explicit cast. If video_target is
        // not a MediaPlayerFrameLayout, the cast throws ClassCastException while the row is set
        // up. If the id is missing, the field is left null.
        mediaPlayerLayout = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        headerLayout = view.findViewById(R.id.header_layout);
        headerIcon = view.findViewById(R.id.header_icon);
        headerTitle = view.findViewById(R.id.header_title);
        headerBadge = view.findViewById(R.id.header_badge);
        // The info block and the follow, feedback and action buttons are looked up by their own
        // ids, not through headerLayout. Each can therefore be shown, hidden or given a listener
        // separately.
        infoContainer = view.findViewById(R.id.info_container);
        infoIcon = view.findViewById(R.id.info_icon);
        infoTitle = view.findViewById(R.id.info_title);
        infoSubtitle = view.findViewById(R.id.info_subtitle);
        infoExtra = view.findViewById(R.id.info_extra);
        infoAction = view.findViewById(R.id.info_action);
        followButton = view.findViewById(R.id.follow_button);
        feedbackButton = view.findViewById(R.id.feedback_button);
        actionButton = view.findViewById(R.id.action_button);
        actionIcon = view.findViewById(R.id.action_icon);
        introText = view.findViewById(R.id.intro_text);
        contentLayout = view.findViewById(R.id.content_layout);
        contentWrapper = view.findViewById(R.id.content_wrapper);
        // The cover, its thumbnail and its duration text are held apart from mediaPlayerLayout.
        // The cover can then be shown or hidden without touching the player frame.
        videoCover = view.findViewById(R.id.video_cover);
        videoThumbnail = view.findViewById(R.id.video_thumbnail);
        videoDuration = view.findViewById(R.id.video_duration);
        // The sub item group is a quoted item inside the post. It has its own image, author
        // avatar, author name, intro and duration, separate from the post's header and video.
        subItemLayout = view.findViewById(R.id.sub_item_layout);
        subItemImageLayout = view.findViewById(R.id.sub_item_image_layout);
        subItemImage = view.findViewById(R.id.sub_item_image);
        subItemAvatar = view.findViewById(R.id.sub_item_avatar);
        subItemAuthor = view.findViewById(R.id.sub_item_author);
        subItemIntro = view.findViewById(R.id.sub_item_intro);
        subItemDurationLayout = view.findViewById(R.id.sub_item_duration_layout);
        subItemDuration = view.findViewById(R.id.sub_item_duration);
        // The footer views have ids of their own, not bottom_source, bottom_time and
        // bottom_comment, so renderBottomBar(ViewGroup, ...) would not find them. They have to be
        // handed one by one to a helper such as renderSourceAndTime.
        footerContainer = view.findViewById(R.id.footer_container);
        footerSource = view.findViewById(R.id.footer_source);
        footerTime = view.findViewById(R.id.footer_time);
        footerComment = view.findViewById(R.id.footer_comment);
        footerMore = view.findViewById(R.id.footer_more);
        commentButton = view.findViewById(R.id.comment_button);
        commentCount = view.findViewById(R.id.comment_count);
        bottomBar = view.findViewById(R.id.bottom_bar);
        bottomExtraView = view.findViewById(R.id.bottom_extra_view);
        dividerView = view.findViewById(R.id.divider_view);
        toolBar = view.findViewById(R.id.tool_bar);
        tagView = view.findViewById(R.id.tag_view);
    }
}
