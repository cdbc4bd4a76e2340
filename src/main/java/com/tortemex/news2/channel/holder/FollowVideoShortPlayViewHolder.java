/*
 * Holds the views of a short-play video card in the follow style: a creator header, a video cover
 * with play time, a title, a time and comment bar, a delete button and subscription controls. It
 * extends BaseChannelViewHolder rather than BaseChannelVideoViewHolder, and recycle only runs the
 * superclass cleanup.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

/**
 * <br/><Strong>文件名</Strong> ：FollowVideoShortPlayViewHolder
 * <br/><Strong>包名</Strong> ：com.tortemex.news2.channel.holder
 * <br/><Strong>功能描述</Strong> ：关注样式视频短播放
 */
public class FollowVideoShortPlayViewHolder extends BaseChannelViewHolder {

    public UserHeadLayout headerLayout;
    public GalleryListRecyclingImageView hotspotHeaderImage;
    public TextView nameText;
    public TextView tagText;
    public TextView introText;

    public GalleryListRecyclingImageView videoImage;
    public TextView videoTimeText;
    public LinearLayout sourceCommentLayout;

    public AutoSplitTextView titleText;
    public TextView timeText;
    public TextView commentText;

    public ImageView deleteButton;

    public View cancelSubView;
    public View addSubView;

    public FollowVideoShortPlayViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View view) {
        headerLayout = (UserHeadLayout) view.findViewById(R.id.headerview_card_wemedia);
        hotspotHeaderImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_hotspot_headerview);
        // 用户信息
        nameText = (TextView) view.findViewById(R.id.tv_card_wemedia_name);
        tagText = (TextView) view.findViewById(R.id.tv_card_wemedia_tag);
        introText = (TextView) view.findViewById(R.id.tv_card_wemedia_intro);

        // The cover and its time label use ids specific to this card rather than the iv_card_img
        // or tv_video_duration ids of the bottom-text holder.
        videoImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_video_short_play_img);
        videoTimeText = (TextView) view.findViewById(R.id.tv_video_short_play_time);

        sourceCommentLayout = (LinearLayout) view.findViewById(R.id.rl_source_comment_layout);
        // The title comes from card_video_short_play_title, not the card_title_title id used by
        // the other follow holders, so this layout must define that id.
        titleText = (AutoSplitTextView) view.findViewById(R.id.card_video_short_play_title);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        commentText = (TextView) view.findViewById(R.id.tv_comment);
        deleteButton = (ImageView) view.findViewById(R.id.del_click);

        cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    /**
     * The cover image is not cleared here; the superclass recycle is all that runs.
     */
    @Override
    public void recycle() {
        super.recycle();
    }
}
