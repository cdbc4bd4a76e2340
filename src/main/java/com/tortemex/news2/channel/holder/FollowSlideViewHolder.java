/*
 * Holds the views of a photo-set follow card: a creator header, one cover image with a count
 * label, a title, a time and comment bar, a delete button and subscription controls. initViews
 * fills the public fields by id, and recycle adds nothing to the superclass cleanup.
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
 * <br/><Strong>文件名</Strong> ：FollowSlideViewHolder
 * <br/><Strong>包名</Strong> ：com.tortemex.news2.channel.holder
 * <br/><Strong>功能描述</Strong> ：组图
 */
public class FollowSlideViewHolder extends BaseChannelViewHolder {
    public UserHeadLayout headerLayout;
    public GalleryListRecyclingImageView hotspotHeaderImage;
    public TextView nameText;
    public TextView tagText;
    public TextView introText;

    public TextView slideCountText;
    public GalleryListRecyclingImageView slideImage;

    public AutoSplitTextView titleText;

    public TextView timeText;
    public TextView commentText;

    public ImageView deleteButton;

    public View cancelSubView;
    public View addSubView;

    public LinearLayout sourceCommentLayout;

    public FollowSlideViewHolder(View view) {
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

        // The cover and count label use ids specific to this card; the header, title and bar ids
        // are shared with the other follow holders.
        slideImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_slide_img);
        slideCountText = (TextView) view.findViewById(R.id.tv_slide_count);

        // As in FollowSingleTitleViewHolder, rl_source_comment_layout is cast to LinearLayout, so
        // this card's layout must declare it as one.
        sourceCommentLayout = (LinearLayout) view.findViewById(R.id.rl_source_comment_layout);
        // adv_label is found but kept in a local, unlike the ad holders, which store it in a
        // field.
        TextView advLabel = (TextView) view.findViewById(R.id.adv_label);
        titleText = (AutoSplitTextView) view.findViewById(R.id.card_title_title);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        commentText = (TextView) view.findViewById(R.id.tv_comment);
        deleteButton = (ImageView) view.findViewById(R.id.del_click);

        cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    /**
     * Relies entirely on the superclass; the cover image is not cleared here.
     */
    @Override
    public void recycle() {
        super.recycle();
    }
}
