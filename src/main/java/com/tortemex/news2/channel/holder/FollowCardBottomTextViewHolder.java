/*
 * Holds references to the views of a follow-style card. It has a creator header (avatar layout,
 * name, tag, intro, subscribe and unsubscribe controls), a picture area that can show one image, a
 * video cover with a duration or a three-image block, and a bottom bar with title, time and
 * comment count. initViews finds each view by id once and stores most of them in public fields, so
 * binding code can fill them per item without further lookups. recycle adds nothing beyond the
 * superclass.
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
 * <br/><Strong>文件名</Strong> ：FollowCardBottomTextViewHolder
 * <br/><Strong>包名</Strong> ：com.tortemex.news2.channel.holder
 * <br/><Strong>功能描述</Strong> ：关注样式，底图文本
 */
public class FollowCardBottomTextViewHolder extends BaseChannelViewHolder {

    public UserHeadLayout headerLayout;
    public GalleryListRecyclingImageView hotspotHeaderImage;
    public TextView nameText;
    public TextView tagText;
    public TextView introText;

    public GalleryListRecyclingImageView cardImage;

    public GalleryListRecyclingImageView topCornerImage;
    public GalleryListRecyclingImageView videoPlayImage;
    public TextView durationText;

    public AutoSplitTextView titleText;
    public TextView timeText;
    public TextView commentText;

    public LinearLayout threeImgLayout;

    public ImageView deleteButton;

    public View cancelSubView;
    public View addSubView;

    public LinearLayout timeCommentLayout;

    public FollowCardBottomTextViewHolder(View view) {
        super(view);
    }

    /**
     * Unlike the ad variant, this override keeps the header, video and bar views in fields instead
     * of discarding them into locals.
     */
    @Override
    public void initViews(View view) {
        headerLayout = (UserHeadLayout) view.findViewById(R.id.headerview_card_wemedia);
        hotspotHeaderImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_hotspot_headerview);
        // 用户信息
        nameText = (TextView) view.findViewById(R.id.tv_card_wemedia_name);
        tagText = (TextView) view.findViewById(R.id.tv_card_wemedia_tag);
        introText = (TextView) view.findViewById(R.id.tv_card_wemedia_intro);

        // 单图
        cardImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img);
        // 视频
        topCornerImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_top_with_corner);
        videoPlayImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_video_play);
        durationText = (TextView) view.findViewById(R.id.tv_video_duration);
        // 多图
        threeImgLayout = (LinearLayout) view.findViewById(R.id.ll_three_img_layout);
        // Only threeImgLayout from the multi-image block is kept in a field; these three child
        // image views are found but not stored.
        GalleryListRecyclingImageView leftImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_left_img);
        GalleryListRecyclingImageView rightTopImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_right_top_img);
        GalleryListRecyclingImageView rightBottomImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_right_bottom_img);

        // 信息栏
        timeCommentLayout = (LinearLayout) view.findViewById(R.id.ll_time_comment_layout);
        titleText = (AutoSplitTextView) view.findViewById(R.id.card_title_title);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        commentText = (TextView) view.findViewById(R.id.tv_comment);
        deleteButton = (ImageView) view.findViewById(R.id.del_click);

        // Both subscription controls are kept as plain View, so the layout may use any widget type
        // for them.
        cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    /**
     * Only defers to the superclass; this holder clears no listeners or images of its own.
     */
    @Override
    public void recycle() {
        super.recycle();
    }
}
