/*
 * Keeps references to the views of a Weibo-style post row so its binder can fill them without
 * searching again. The row has three picture areas: a big picture with a GIF layer and label, a
 * nine-cell GridLayout, and a sliding strip. It also has an author header with follow controls, a
 * quoted sub item, a source and comment footer, and a toolbar for like, collect, comment and
 * share. initViews finds each view by id once. Ids the layout lacks leave their fields null.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.WBCommitTitleTextView;
import com.ifext.newvideo.R;

/**
 * Weibo-style community post row: author, text, a big picture, a nine-picture grid or a slide strip, a quoted item, footer and tool bar.
 */
public class WeibostyleItemHolder extends BaseChannelViewHolder {
    /**
     * These four line up with the avatar, avatarBorder, verifiedIcon and name parameters of
     * ChannelItemRenderUtil.renderUserInfo. That method uses the avatar as its own clickable
     * layout.
     */
    public GalleryListRecyclingImageView userAvatar;
    public ImageView userAvatarBorder;
    public ImageView userVerifiedIcon;
    public TextView userName;
    /**
     * The follow views line up, in order, with the layout, followButton, followIcon, followText,
     * progress and followedText parameters of ChannelItemRenderUtil.renderFollowState. That method
     * hides the progress view on every bind.
     */
    public ViewGroup followLayout;
    public View followButton;
    public ImageView followIcon;
    public TextView followText;
    public View followProgress;
    public TextView followedText;
    public WBCommitTitleTextView introText;
    public ViewGroup imageContainer;
    public FrameLayout bigImageLayout;
    public GalleryListRecyclingImageView bigImage;
    public GalleryListRecyclingImageView bigImageGifLayer;
    public TextView bigImageLabel;
    /**
     * The field type is the framework android.widget.GridLayout. The implicit cast after
     * findViewById throws ClassCastException if the layout declares a different GridLayout class
     * under this id.
     */
    public GridLayout nineBlockGrid;
    public View nineBlockGifLayer;
    public ViewGroup slideLayout;
    public LinearLayout slideContainer;
    public ViewGroup subItemLayout;
    public ViewGroup subItemImageLayout;
    public GalleryListRecyclingImageView subItemImage;
    public TextView subItemTitle;
    public TextView subItemSource;
    public TextView subItemIntro;
    public ViewGroup subItemDurationLayout;
    public TextView subItemDuration;
    /**
     * sourceText, updateTimeText, commentCountText and commentCountIcon line up with the source,
     * time, commentCount and commentIcon parameters of ChannelItemRenderUtil.renderSourceAndTime.
     * There the icon copies the count's visibility.
     */
    public ViewGroup sourceLayout;
    public TextView sourceText;
    public TextView updateTimeText;
    public TextView commentCountText;
    public ImageView commentCountIcon;
    public TextView tagView;
    public TextView feedbackText;
    public ImageView feedbackButton;
    public ViewGroup footerLayout;
    public View footerSpace;
    public View dividerLine;
    /**
     * The toolbar views pair with helpers in ChannelItemRenderUtil: toolbarLikeView with
     * renderToolbarLike and toolbarCollectView with renderToolbarCollect. toolbarCommentLayout and
     * toolbarCommentText serve as the layout and countView of bindToolbarCommentClick.
     */
    public ViewGroup toolbarLayout;
    public View toolbarLikeView;
    public View toolbarCollectView;
    public ViewGroup toolbarCommentLayout;
    public TextView toolbarCommentText;
    public View toolbarShareView;

    public WeibostyleItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        userAvatar = view.findViewById(R.id.user_avatar);
        userAvatarBorder = view.findViewById(R.id.user_avatar_border);
        userVerifiedIcon = view.findViewById(R.id.user_verified_icon);
        userName = view.findViewById(R.id.user_name);
        followLayout = view.findViewById(R.id.follow_layout);
        followButton = view.findViewById(R.id.follow_button);
        followIcon = view.findViewById(R.id.follow_icon);
        followText = view.findViewById(R.id.follow_text);
        followProgress = view.findViewById(R.id.follow_progress);
        followedText = view.findViewById(R.id.followed_text);
        introText = view.findViewById(R.id.intro_text);
        imageContainer = view.findViewById(R.id.image_container);
        bigImageLayout = view.findViewById(R.id.big_image_layout);
        bigImage = view.findViewById(R.id.big_image);
        bigImageGifLayer = view.findViewById(R.id.big_image_gif_layer);
        bigImageLabel = view.findViewById(R.id.big_image_label);
        nineBlockGrid = view.findViewById(R.id.nine_block_grid);
        nineBlockGifLayer = view.findViewById(R.id.nine_block_gif_layer);
        slideLayout = view.findViewById(R.id.slide_layout);
        slideContainer = view.findViewById(R.id.slide_container);
        subItemLayout = view.findViewById(R.id.sub_item_layout);
        subItemImageLayout = view.findViewById(R.id.sub_item_image_layout);
        subItemImage = view.findViewById(R.id.sub_item_image);
        subItemTitle = view.findViewById(R.id.sub_item_title);
        subItemSource = view.findViewById(R.id.sub_item_source);
        subItemIntro = view.findViewById(R.id.sub_item_intro);
        subItemDurationLayout = view.findViewById(R.id.sub_item_duration_layout);
        subItemDuration = view.findViewById(R.id.sub_item_duration);
        sourceLayout = view.findViewById(R.id.source_layout);
        sourceText = view.findViewById(R.id.source_text);
        updateTimeText = view.findViewById(R.id.update_time_text);
        commentCountText = view.findViewById(R.id.comment_count_text);
        commentCountIcon = view.findViewById(R.id.comment_count_icon);
        tagView = view.findViewById(R.id.tag_view);
        feedbackText = view.findViewById(R.id.feedback_text);
        feedbackButton = view.findViewById(R.id.feedback_button);
        footerLayout = view.findViewById(R.id.footer_layout);
        footerSpace = view.findViewById(R.id.footer_space);
        dividerLine = view.findViewById(R.id.divider_line);
        toolbarLayout = view.findViewById(R.id.toolbar_layout);
        toolbarLikeView = view.findViewById(R.id.toolbar_like_view);
        toolbarCollectView = view.findViewById(R.id.toolbar_collect_view);
        toolbarCommentLayout = view.findViewById(R.id.toolbar_comment_layout);
        toolbarCommentText = view.findViewById(R.id.toolbar_comment_text);
        toolbarShareView = view.findViewById(R.id.toolbar_share_view);
    }
}
