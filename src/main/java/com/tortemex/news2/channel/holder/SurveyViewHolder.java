/*
 * Holds the views of a survey news item. bindViews first lets the base class bind its own views,
 * then finds the header, time, content, pk container, guess and up-owner comment block, and the
 * praise, comment and share tools under the given view. The fields are public and stay null until
 * bindViews runs.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.ifext.newvideo.R;

/**
 * 调查新闻
 */
public class SurveyViewHolder extends BaseChannelViewHolder {
    public TextView contentText;
    public LinearLayout pkContainer;
    public TextView timeText;
    public RelativeLayout headerLayout;
    //把猜想和ＵＰ主精彩点评放到一个容器里面
    public LinearLayout summaryCommentLayout;
    //猜想
    public LinearLayout summaryLayout;
    public TextView summaryText;
    //up主点评
    public RelativeLayout upCommentLayout;
    public TextView upCommentText;
    public GalleryListRecyclingImageView upAvatar;

    public LikeHeartView praiseTrample;
    public View commentLayout;
    public View shareLayout;
    public LinearLayout toolsLayout;

    public TextView commentCount;
    public TextView shareCount;

    // 结尾的留底
    public Space bottomSpace;


    public SurveyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // Calling super first keeps whatever views the base class binds, and they are in place
        // before this class adds its own lookups.
        super.bindViews(itemView);
        headerLayout = itemView.findViewById(R.id.item_header);
        timeText = itemView.findViewById(androidx.room.R.id.time);
        contentText = itemView.findViewById(R.id.txt_content);
        pkContainer = itemView.findViewById(R.id.pk_layout_container);
        summaryCommentLayout = itemView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryLayout = itemView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryText = itemView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = itemView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentText = itemView.findViewById(R.id.tv_channel_up_comment_content);
        upAvatar = itemView.findViewById(R.id.gv_channel_up_avatar);
        toolsLayout = itemView.findViewById(R.id.layout_tools);
        praiseTrample = itemView.findViewById(R.id.tools_layout_praise_trample);
        commentLayout = itemView.findViewById(R.id.tools_layout_comment);
        shareLayout = itemView.findViewById(R.id.tools_layout_share);

        // The counts are looked up separately from their tool layouts, so text can be set on them
        // without searching inside commentLayout or shareLayout.
        commentCount = itemView.findViewById(R.id.tools_txt_comment_count);
        shareCount = itemView.findViewById(R.id.tools_txt_share_count);
        bottomSpace = itemView.findViewById(R.id.bottom_space);
    }
}
