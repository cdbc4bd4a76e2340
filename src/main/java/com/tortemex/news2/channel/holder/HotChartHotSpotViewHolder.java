/*
 * Holds the views of a hot-spot row in a hot chart. These are a header with rank, hot grade,
 * title, content count and new icon, and a top label strip. There is a core ConstraintLayout with
 * left text, right image and a guideline. There is a row of type, live, time, comment, source and
 * ad markers. Finally, a recommendation reason, a feedback icon, and a summary-or-comment area
 * with an up-comment avatar and a pk container. bindViews finds each view once by id. recycle adds
 * to the base clean-up by clearing three image views and removing two click listeners.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class HotChartHotSpotViewHolder extends BaseChannelViewHolder {

    public LinearLayout headerLayout;
    public ImageView rankIcon;
    public TextView hotGrade;
    public TextView headerTitle;
    public TextView headerContentCount;
    public ImageView headerNewIcon;
    public TextView titleTag;
    public ImageView titleIcon;
    public RelativeLayout itemHeader;
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;
    public ConstraintLayout coreRootLayout;
    public Guideline leftGuideline;
    public AutoSplitTextView leftText;
    public GalleryListRecyclingImageView rightImage;
    public TextView videoDuration;
    public TextView itemType;
    public TextView livingLabel;
    public TextView itemTime;
    public TextView itemComment;
    public ImageView smallIcon;
    public TextView advLabel;
    public ImageView sourceIcon;
    public TextView sourceText;
    public ImageView namingAdvIcon;
    public ImageView recomReasonIcon;
    public TextView recomReasonName;
    public ImageView feedbackIcon;
    public LinearLayout summaryCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upCommentAvatar;
    public LinearLayout pkLayoutContainer;

    public HotChartHotSpotViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // Header views. The header layout's click listener is set back to null in recycle.
        headerLayout = (LinearLayout) itemView.findViewById(R.id.hot_chart_hotspot_header_layout);
        rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
        hotGrade = (TextView) itemView.findViewById(R.id.header_hotGrade);
        headerTitle = (TextView) itemView.findViewById(R.id.header_title);
        headerContentCount = (TextView) itemView.findViewById(R.id.tv_header_title_content_count);
        headerNewIcon = (ImageView) itemView.findViewById(R.id.iv_header_title_new_icon);
        titleTag = (TextView) itemView.findViewById(R.id.title_tag);
        titleIcon = (ImageView) itemView.findViewById(R.id.title_icon);

        ViewGroup mItemWrapper = (ViewGroup) itemView.findViewById(R.id.channel_list_new_item_wrapper);
        // Item header and top label strip (icon, title, arrow). The top label icon is one of the
        // images recycle passes to ImageLoader2.clear.
        itemHeader = (RelativeLayout) itemView.findViewById(R.id.item_header);
        topLabelLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) itemView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_arrow);

        // Core area views: the ConstraintLayout, its guideline, the left text and the right image.
        // The right image is cleared in recycle.
        coreRootLayout = (ConstraintLayout) this.itemView.findViewById(R.id.item_normal_channel_core_root_layout);
        leftGuideline = (Guideline) this.itemView.findViewById(R.id.img_left_guide_line_ver);
        leftText = (AutoSplitTextView) itemView.findViewById(R.id.normal_left_text_view);
        rightImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.normal_right_img_view);
        // Marker views for the item: duration, type, live label, time, comment count, small icon,
        // ad label, source icon and text, and naming-ad icon.
        videoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        itemType = (TextView) itemView.findViewById(R.id.normal_item_type);
        livingLabel = (TextView) itemView.findViewById(R.id.living);
        itemTime = (TextView) itemView.findViewById(R.id.normal_item_time);
        itemComment = (TextView) itemView.findViewById(R.id.normal_item_comment);
        smallIcon = (ImageView) itemView.findViewById(R.id.normal_item_small_icon);
        advLabel = (TextView) itemView.findViewById(R.id.adv_label);
        sourceIcon = (ImageView) itemView.findViewById(R.id.normal_item_source_icon);
        sourceText = (TextView) itemView.findViewById(R.id.normal_item_source_text);
        namingAdvIcon = (ImageView) itemView.findViewById(R.id.img_naming_adv_icon);

        // Recommendation reason icon and name, and the feedback icon whose click listener recycle
        // removes.
        recomReasonIcon = (ImageView) itemView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = (TextView) itemView.findViewById(R.id.text_recom_reason_name);
        feedbackIcon = (ImageView) itemView.findViewById(R.id.img_feedback_left_of_image);

        // Summary or comment section: an outer layout, a text line for the summary or comment, and
        // content plus avatar views for the up comment.
        summaryCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);

        summaryOrCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) itemView.findViewById(R.id.tv_summary_or_comment_text);

        upCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) itemView.findViewById(R.id.tv_channel_up_comment_content);
        upCommentAvatar = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gv_channel_up_avatar);

        pkLayoutContainer = (LinearLayout) itemView.findViewById(R.id.pk_layout_container);
    }

    @Override
    public void recycle() {
        // Base clean-up runs first. Then the title icon, right image and top label icon go to
        // ImageLoader2.clear, and the header and feedback click listeners are set to null. This
        // way a reused row keeps no handler set for its previous item.
        super.recycle();
        ImageLoader2.clear(titleIcon.getContext(),titleIcon);
        headerLayout.setOnClickListener(null);
        ImageLoader2.clear(rightImage.getContext(),rightImage);
        ImageLoader2.clear(topLabelIcon.getContext(),topLabelIcon);
        feedbackIcon.setOnClickListener(null);
    }

}
