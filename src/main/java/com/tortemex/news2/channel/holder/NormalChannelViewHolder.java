/*
 * Holds every view a standard channel list row may show: top label, left text, right image, meta
 * text such as time, comment count, type and source, recommend reason, summary or top comment,
 * feedback areas and a PK container. bindViews resolves all of them once into public fields, and
 * the binding code shows or hides them according to the item. onRecycle clears the right image and
 * top-label icon loads and removes both feedback click listeners, so it relies on bindViews having
 * filled these fields.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class NormalChannelViewHolder extends BaseChannelViewHolder {

    /**
     * The top label group covers the layout, icon, title and arrow found under the
     * ll_channel_top_label_layout ids.
     */
    public ImageView topLabelArrow;
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView namingAdvIcon;
    public TextView living;
    public AutoSplitTextView leftText;
    public TextView time;
    public TextView comment;
    public GalleryListRecyclingImageView rightImage;
    /**
     * The wrapper around the right image is kept apart from the image so that the whole image area
     * can be toggled as one view.
     */
    public View rightImageWrapper;
    public RelativeLayout channelListTag;
    public RelativeLayout listRootLayout;
    public LinearLayout topWrapper;
    public RelativeLayout newItemLeftWrapper;
    public ImageView smallIcon;
    public TextView type;
    /**
     * The outer layout that holds either the summary/comment block or the top-comment block with
     * its avatar.
     */
    public LinearLayout summaryCommentOrUpCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;
    public TextView advLabel;
    public ImageView livingSubscribe;
    public RelativeLayout sourceIconLayout;
    public ImageView sourceIcon;
    public TextView sourceText;
    public TextView videoDuration;
    public RelativeLayout recomReasonLayout;
    public ImageView recomReasonIcon;
    public TextView recomReasonName;
    public TextView slideDescription;
    public RelativeLayout itemHeader;
    public LinearLayout squareItemHeader;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upAvatar;
    /**
     * There are two feedback click areas, one beside the image and one below it, and both have
     * their listeners removed in onRecycle.
     */
    public View feedbackLeftClickArea;
    public ImageView feedbackLeftImage;
    public View feedbackBottomClickArea;
    public LinearLayout pkLayoutContainer;

    public NormalChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // Each lookup casts to the type the field declares, so a layout that uses a different view
        // class for one of these ids fails here with a ClassCastException.
        living = (TextView) itemView.findViewById(R.id.living);
        leftText = (AutoSplitTextView) itemView.findViewById(R.id.channel_left_text);
        channelListTag = (RelativeLayout) itemView.findViewById(R.id.channel_list_tag);
        listRootLayout = (RelativeLayout) itemView.findViewById(R.id.channel_list_root_rlv);
        time = (TextView) itemView.findViewById(R.id.normal_item_time);
        comment = (TextView) itemView.findViewById(R.id.normal_item_comment);
        rightImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.channel_right_image);
        rightImageWrapper = itemView.findViewById(R.id.channel_right_image_wrapper);
        topWrapper = (LinearLayout) itemView.findViewById(R.id.channel_list_top_wrapper);
        newItemLeftWrapper = (RelativeLayout) itemView.findViewById(R.id.channel_list_new_item_left_wrapper);
        smallIcon = (ImageView) itemView.findViewById(R.id.normal_item_small_icon);
        type = (TextView) itemView.findViewById(R.id.normal_item_type);
        topLabelLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) itemView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_arrow);
        summaryCommentOrUpCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) itemView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) itemView.findViewById(R.id.tv_channel_up_comment_content);
        upAvatar = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gv_channel_up_avatar);
        advLabel = (TextView) itemView.findViewById(R.id.adv_label);
        // These views are read into locals only, so no field of the holder refers to them.
        TextView channelName = (TextView) itemView.findViewById(R.id.channel_name);
        TextView channelDesc = (TextView) itemView.findViewById(R.id.channel_desc);
        ImageView thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        ImageView thumbnailBg = (ImageView) itemView.findViewById(R.id.thumbnail_bg);
        View subscribeDivider = itemView.findViewById(R.id.subscribe_divider);
        livingSubscribe = (ImageView) itemView.findViewById(R.id.normal_item_living_subscribe);
        sourceIconLayout = (RelativeLayout) itemView.findViewById(R.id.layout_source_icon);
        sourceIcon = (ImageView) itemView.findViewById(R.id.normal_item_source_icon);
        sourceText = (TextView) itemView.findViewById(R.id.normal_item_source_text);
        namingAdvIcon = (ImageView) itemView.findViewById(R.id.img_naming_adv_icon);
        videoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        recomReasonLayout = (RelativeLayout) itemView.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = (ImageView) itemView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = (TextView) itemView.findViewById(R.id.text_recom_reason_name);
        slideDescription = (TextView) itemView.findViewById(R.id.normal_item_slide_description);
        itemHeader = (RelativeLayout) itemView.findViewById(R.id.item_header);
        squareItemHeader = (LinearLayout) itemView.findViewById(R.id.square_item_header);
        feedbackLeftClickArea = itemView.findViewById(R.id.feedback_left_of_image_click_area);
        feedbackLeftImage = (ImageView) itemView.findViewById(R.id.img_feedback_left_of_image);
        feedbackBottomClickArea = itemView.findViewById(R.id.feedback_bottom_of_image_click_area);
        pkLayoutContainer = (LinearLayout) itemView.findViewById(R.id.pk_layout_container);
        RelativeLayout itemWrapper = (RelativeLayout) itemView.findViewById(R.id.channel_list_new_item_wrapper);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // The right image and top-label icon are the two images this row loads asynchronously.
        // Clearing them keeps a reused row from briefly showing the old item's pictures.
        ImageLoader2.clear(rightImage.getContext(), rightImage);
        ImageLoader2.clear(topLabelIcon.getContext(), topLabelIcon);
        // Setting the listeners to null drops the references that the previous item's click
        // handlers held.
        feedbackBottomClickArea.setOnClickListener(null);
        feedbackLeftClickArea.setOnClickListener(null);
    }
}
