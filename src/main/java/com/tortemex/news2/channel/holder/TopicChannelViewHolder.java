/*
 * Holds the views of a topic item. These cover the large topic card with its title, single-line
 * tag and picture, top ad image, see-more row, divider lines and delete button, plus a list row
 * with head, zmt name and checkbox. bindViews finds each view by id under the given view, and a
 * layout that lacks an id leaves that field null. recycle clears the delete icon's click listener
 * and empties topicItem, so a reused holder starts without the previous item's children or click
 * handler.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

public class TopicChannelViewHolder extends BaseChannelViewHolder {
    public LinearLayout topicItem;
    public LinearLayout topMsgLayout;
    public LinearLayout singleLineTag;
    public TextView singleLineTagText;
    public GalleryListRecyclingImageView singleLinePic;
    public RelativeLayout singleLineContainer;
    public TextView topicTitle;
    public GalleryListRecyclingImageView topAdImg;
    public View moreLayout;
    public TextView moreText;
    //查看更多箭头
    public ImageView moreArrow;
    public ImageView spaceLine;
    public LinearLayout topLine;
    public LinearLayout bottomLine;
    public ImageView topDriveLine;
    public LinearLayout leftLine;
    public LinearLayout rightLine;
    public ImageView bottomDriveLine;
    public Space spaceItem;
    public LinearLayout deleteWrap;
    public ImageView deleteIcon;

    public LinearLayout zmtListRoot;
    public UserHeadLayout userHead;
    public TextView zmtName;
    public RelativeLayout checkBoxContent;
    public ImageView channelCheckBox;

    public TopicChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        topicItem = itemView.findViewById(R.id.big_topic_item);
        topMsgLayout = itemView.findViewById(R.id.big_topic_top_msg);
        singleLineContainer = itemView.findViewById(R.id.ll_big_topic_single_line_container);
        singleLineTag = itemView.findViewById(R.id.ll_big_topic_single_line_tag);
        singleLineTagText = itemView.findViewById(R.id.tv_big_topic_single_line_tag);
        singleLinePic = itemView.findViewById(R.id.iv_big_topic_single_line_pic);
        topicTitle = itemView.findViewById(R.id.big_topic_title);
        topAdImg = itemView.findViewById(R.id.big_topic_top_ad);
        moreLayout = itemView.findViewById(R.id.big_topic_more);
        moreText = itemView.findViewById(R.id.big_topic_more_text);
        moreArrow = itemView.findViewById(R.id.iv_big_topic_more_arrow);
        spaceLine = itemView.findViewById(R.id.space_line);
        topLine = itemView.findViewById(R.id.big_topic_top_line);
        bottomLine = itemView.findViewById(R.id.big_topic_bottom_line);
        topDriveLine = itemView.findViewById(R.id.big_topic_top_drive_line);
        leftLine = itemView.findViewById(R.id.big_topic_left_line);
        rightLine = itemView.findViewById(R.id.big_topic_right_line);
        bottomDriveLine = itemView.findViewById(R.id.big_topic_bottom_drive_line);
        // iv_item_del is also the delete icon id in VideoBigImgAdvViewHolder, so both item layouts
        // name their delete icon the same way.
        deleteWrap = itemView.findViewById(R.id.normal_item_delete_wrap);
        deleteIcon = itemView.findViewById(R.id.iv_item_del);
        spaceItem = itemView.findViewById(R.id.space_item);
        zmtListRoot = itemView.findViewById(R.id.ll_search_zmt_list_root);
        userHead = itemView.findViewById(R.id.user_head_layout);
        zmtName = itemView.findViewById(R.id.zmt_name);
        checkBoxContent = itemView.findViewById(R.id.check_box_content);
        channelCheckBox = itemView.findViewById(R.id.channel_checkbox);
    }

    @Override
    public void recycle() {
        super.recycle();
        // deleteIcon and topicItem are used without a null check, so recycle requires bindViews to
        // have found both ids; a layout without them throws NullPointerException here.
        deleteIcon.setOnClickListener(null);
        // removeAllViews drops every child added to topicItem while binding, so children of the
        // previous item do not pile up when the holder is reused.
        topicItem.removeAllViews();
    }
}
