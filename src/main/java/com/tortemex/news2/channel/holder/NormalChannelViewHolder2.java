/*
 * Holds the views of a ConstraintLayout-based channel row: wrapper, top label, left text beside a
 * right image set by a vertical guideline, meta text, recommend reason, summary or top comment, PK
 * container, series tag and VIP label. bindViews fills the public fields once, and the binding
 * code then fills and toggles them. onRecycle clears the right image and top-label icon loads and
 * the left feedback image's click listener, which relies on bindViews having run first.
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

public class NormalChannelViewHolder2 extends BaseChannelViewHolder {
    public ViewGroup itemWrapper;
    public ConstraintLayout coreRootLayout;
    /**
     * The vertical guideline that divides the left text from the right image inside
     * coreRootLayout.
     */
    public Guideline leftGuideline;
    public AutoSplitTextView leftText;
    public RelativeLayout itemHeader;
    public GalleryListRecyclingImageView rightImage;
    public TextView videoDuration;
    public TextView type;
    public TextView living;
    public TextView time;
    public TextView comment;
    public ImageView smallIcon;
    public TextView advLabel;
    public ImageView sourceIcon;
    public TextView sourceText;
    public ImageView namingAdvIcon;
    public ImageView recomReasonIcon;
    public TextView recomReasonName;
    public ImageView feedbackLeftImage;
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;
    public LinearLayout summaryCommentOrUpCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upAvatar;
    public LinearLayout pkLayoutContainer;
    /**
     * The series tag group is the layout, image and title under the rl_series_tag, img_series and
     * txt_series_title ids.
     */
    public RelativeLayout seriesTagLayout;
    public GalleryListRecyclingImageView seriesImage;
    public TextView seriesTitle;
    public ImageView vipLabel;
    public RelativeLayout vipLayout;

    public NormalChannelViewHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // itemWrapper is typed as a plain ViewGroup, so the wrapper view can be any layout class
        // without breaking this cast.
        itemWrapper = (ViewGroup) itemView.findViewById(R.id.channel_list_new_item_wrapper);
        itemHeader = (RelativeLayout) itemView.findViewById(R.id.item_header);
        topLabelLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) itemView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_arrow);
        // These two lookups go through the holder's this.itemView field, while the other lookups
        // go through the itemView parameter.
        coreRootLayout = (ConstraintLayout) this.itemView.findViewById(R.id.item_normal_channel_core_root_layout);
        leftGuideline = (Guideline) this.itemView.findViewById(R.id.img_left_guide_line_ver);
        leftText = (AutoSplitTextView) itemView.findViewById(R.id.normal_left_text_view);
        rightImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.normal_right_img_view);
        videoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        type = (TextView) itemView.findViewById(R.id.normal_item_type);
        living = (TextView) itemView.findViewById(R.id.living);
        time = (TextView) itemView.findViewById(R.id.normal_item_time);
        comment = (TextView) itemView.findViewById(R.id.normal_item_comment);
        smallIcon = (ImageView) itemView.findViewById(R.id.normal_item_small_icon);
        advLabel = (TextView) itemView.findViewById(R.id.adv_label);
        sourceIcon = (ImageView) itemView.findViewById(R.id.normal_item_source_icon);
        sourceText = (TextView) itemView.findViewById(R.id.normal_item_source_text);
        namingAdvIcon = (ImageView) itemView.findViewById(R.id.img_naming_adv_icon);
        recomReasonIcon = (ImageView) itemView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = (TextView) itemView.findViewById(R.id.text_recom_reason_name);
        feedbackLeftImage = (ImageView) itemView.findViewById(R.id.img_feedback_left_of_image);
        summaryCommentOrUpCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) itemView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) itemView.findViewById(R.id.tv_channel_up_comment_content);
        upAvatar = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gv_channel_up_avatar);
        pkLayoutContainer = (LinearLayout) itemView.findViewById(R.id.pk_layout_container);
        seriesTagLayout = (RelativeLayout) itemView.findViewById(R.id.rl_series_tag);
        seriesImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.img_series);
        seriesTitle = (TextView) itemView.findViewById(R.id.txt_series_title);
        vipLabel= (ImageView) itemView.findViewById(R.id.img_vip_label);
        vipLayout = (RelativeLayout) itemView.findViewById(R.id.rl_vip);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clearing the async image loads keeps the recycled row from briefly showing the previous
        // item's pictures.
        ImageLoader2.clear(rightImage.getContext(), rightImage);
        ImageLoader2.clear(topLabelIcon.getContext(), topLabelIcon);
        // In this layout the feedback handler sits on the image itself, not on a separate click
        // area, so its listener is the one removed here.
        feedbackLeftImage.setOnClickListener(null);
    }


}
