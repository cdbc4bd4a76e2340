/*
 * Holds the views of a hotspot card: a single-line tag row with a picture, a header with avatar,
 * name, tag and intro, a content container, an expandable item container and a view-more row with
 * its text. initViews stores these in public fields. recycle clears the view-more click listener
 * and empties contentContainer, so a reused holder starts with no leftover child rows there.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

/**
 * <br/><Strong>文件名</Strong> ：FollowHotspotCardViewHolder
 * <br/><Strong>包名</Strong> ：com.tortemex.news2.channel.holder
 * <br/><Strong>功能描述</Strong> ：热点卡片
 */
public class FollowHotspotCardViewHolder extends BaseChannelViewHolder {

    /**
     * contentLayout and contentContainer are two different LinearLayouts, found by different ids;
     * recycle empties only contentContainer.
     */
    public LinearLayout contentLayout;
    public LinearLayout singleLineTagLayout;
    public GalleryListRecyclingImageView singleLinePicImage;
    public TextView singleLineTagText;
    public GalleryListRecyclingImageView hotspotHeaderImage;
    public UserHeadLayout headerLayout;
    public TextView nameText;
    public TextView tagText;
    public TextView introText;
    public LinearLayout contentContainer;
    public LinearLayout expandItemContainer;
    public LinearLayout viewMoreLayout;
    public TextView viewMoreText;
    /**
     * Here deleteButton is a plain View, while several sibling holders cast del_click to
     * ImageView.
     */
    public View deleteButton;
    public View cancelSubView;
    public View addSubView;

    public FollowHotspotCardViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View view) {
        // rootLayout and cardImage are looked up but kept in locals, so no field exposes them.
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.follow_hotspot_root_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.follow_hotspot_linearlayout_layout);
        singleLineTagLayout = (LinearLayout) view.findViewById(R.id.ll_follow_hotspot_single_line_tag);
        singleLinePicImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_follow_hotspot_single_line_pic);
        singleLineTagText = (TextView) view.findViewById(R.id.tv_follow_hotspot_single_line_tag);

        hotspotHeaderImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_hotspot_headerview);
        headerLayout = (UserHeadLayout) view.findViewById(R.id.headerview_card_wemedia);
        // 用户信息
        nameText = (TextView) view.findViewById(R.id.tv_card_wemedia_name);
        tagText = (TextView) view.findViewById(R.id.tv_card_wemedia_tag);
        introText = (TextView) view.findViewById(R.id.tv_card_wemedia_intro);
        GalleryListRecyclingImageView cardImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img);

        contentContainer = (LinearLayout) view.findViewById(R.id.hotspot_card_linearlayout_content_container);
        expandItemContainer = (LinearLayout) view.findViewById(R.id.hotspot_card_linearlayout_content_expand_item_container);
        viewMoreLayout = (LinearLayout) view.findViewById(R.id.hotspot_view_more);
        viewMoreText = (TextView) view.findViewById(R.id.tv_view_more_n);
        deleteButton = view.findViewById(R.id.del_click);
        cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    /**
     * removeAllViews empties contentContainer only; expandItemContainer keeps its children across
     * reuse. The view-more listener is nulled first, before the children are removed.
     */
    @Override
    public void recycle() {
        super.recycle();
        viewMoreLayout.setOnClickListener(null);
        contentContainer.removeAllViews();
    }
}
