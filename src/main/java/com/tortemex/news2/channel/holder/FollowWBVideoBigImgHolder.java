/*
 * Holds the views of a feed card that shows a video, with thumbnail, duration and mask, alongside
 * the author header, title and like/comment/share row. bindViews fills the fields and assigns the
 * inherited player field from the layout's video_target view as a MediaPlayerFrameLayout. recycle
 * runs the base clean-up first, then clears the thumbnail load. It then passes null for the
 * player's render, controller and state listeners and for the mask's click listener, so a reused
 * holder does not call into handlers set for the previous item.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.WBCommitTitleTextView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class FollowWBVideoBigImgHolder extends BaseChannelVideoViewHolder {

    public UserHeadLayout headerView;
    public TextView wemediaName;
    public TextView time;
    public TextView wemediaIntro;
    public TextView originalText;
    public TextView dafenghaoTag;
    public WBCommitTitleTextView titleView;
    public View videoRoot;
    public GalleryListRecyclingImageView thumb;
    public TextView flowDuration;
    public View videoMask;
    public LinearLayout toolsLayout;
    public LikeHeartView likeHeart;
    public View commentLayout;
    public View shareLayout;
    public TextView commentCount;
    public TextView shareCount;
    public View deleteButton;
    public View addSubButton;
    public View cancelSubButton;
    public View bottomSpace;

    public FollowWBVideoBigImgHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // Each view is found once by id in the inflated item. An id absent from the layout leaves
        // its field null.
        videoRoot = itemView.findViewById(R.id.wb_commit_video_root);
        headerView = (UserHeadLayout) itemView.findViewById(R.id.headerview_card_wemedia);
        wemediaName = (TextView) itemView.findViewById(R.id.tv_card_wemedia_name);
        time = (TextView) itemView.findViewById(androidx.room.R.id.time);
        wemediaIntro = (TextView) itemView.findViewById(R.id.tv_card_wemedia_intro);
        titleView = (WBCommitTitleTextView) itemView.findViewById(R.id.fresh_news_title);
        // The layout must contain video_target as a MediaPlayerFrameLayout, because the cast fails
        // otherwise and recycle calls player methods without a null check.
        player = (MediaPlayerFrameLayout) itemView.findViewById(R.id.video_target);
        videoMask = itemView.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) itemView.findViewById(R.id.thumb);
        ImageView startButton = (ImageView) itemView.findViewById(com.networkbench.R.id.start);
        flowDuration = (TextView) itemView.findViewById(R.id.flow_duration);
        likeHeart = (LikeHeartView) itemView.findViewById(R.id.tools_layout_praise_trample);
        commentLayout = itemView.findViewById(R.id.tools_layout_comment);
        shareLayout = itemView.findViewById(R.id.tools_layout_share);
        toolsLayout = (LinearLayout) itemView.findViewById(R.id.layout_tools);
        commentCount = (TextView) itemView.findViewById(R.id.tools_txt_comment_count);
        shareCount = (TextView) itemView.findViewById(R.id.tools_txt_share_count);
        originalText = (TextView) itemView.findViewById(R.id.txt_original);
        dafenghaoTag = (TextView) itemView.findViewById(R.id.tv_we_media_dafenghao_tag);
        deleteButton = itemView.findViewById(R.id.del_click);
        cancelSubButton = itemView.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubButton = itemView.findViewById(R.id.tv_card_wemedia_add_sub);
        bottomSpace = itemView.findViewById(R.id.bottom_space);
    }

    @Override
    public void recycle() {
        // Base clean-up runs before this holder's own steps. Then the thumbnail, the three player
        // listeners and the mask click are reset in turn.
        super.recycle();
        ImageLoader2.clear(thumb.getContext(), thumb);
        player.setMediaPlayerRenderHandlerCallback(null);
        player.setOnControllerListener(null);
        player.setOnStateChangedListener(null);
        videoMask.setOnClickListener(null);
    }

}
