/*
 * Holds the views of a video ad item laid out with text on the left and an image on the right. It
 * also holds the ad label, small icon, source icon and text, a naming-ad icon and a
 * recommendation-reason tag. bindViews finds each view by id under the given view and keeps the
 * ones other code reads in public fields.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public class VideoAdvRightViewHolder extends BaseChannelViewHolder {
    public AutoSplitTextView leftText;
    public GalleryListRecyclingImageView rightImg;

    public TextView advLabel;
    public ImageView smallIcon;
    public RelativeLayout sourceIconLayout;
    public ImageView sourceIcon;
    public TextView sourceText;

    public View rightImgWrapper;
    public RelativeLayout leftWrapper;

    public ImageView namingAdvIcon;

    //推荐理由标签
    public RelativeLayout recomReasonLayout;
    public ImageView recomReasonIcon;
    public TextView recomReasonName;

    public VideoAdvRightViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // leftText is an AutoSplitTextView, so the channel_left_text view in this layout must be
        // of that class, or the typed lookup throws ClassCastException.
        leftText = itemView.findViewById(R.id.channel_left_text);
        TextView timeText = itemView.findViewById(R.id.normal_item_time);
        TextView commentText = itemView.findViewById(R.id.normal_item_comment);
        rightImg = itemView.findViewById(R.id.channel_right_image);
        rightImgWrapper = itemView.findViewById(R.id.channel_right_image_wrapper);
        leftWrapper = itemView.findViewById(R.id.left_wrapper);
        smallIcon = itemView.findViewById(R.id.normal_item_small_icon);
        // adv_label is the same id the small-video detail holder uses for its ad label, so both
        // layouts mark ads with a view of that id.
        advLabel = itemView.findViewById(R.id.adv_label);
        TextView channelName = itemView.findViewById(R.id.channel_name);
        TextView channelDesc = itemView.findViewById(R.id.channel_desc);
        ImageView thumbnail = itemView.findViewById(R.id.thumbnail);
        ImageView thumbnailBg = itemView.findViewById(R.id.thumbnail_bg);
        ImageView dividerLine = itemView.findViewById(R.id.divider_line);
        View topDividerLine = itemView.findViewById(R.id.top_divider_line);
        View subscribeDivider = itemView.findViewById(R.id.subscribe_divider);
        sourceIconLayout = itemView.findViewById(R.id.layout_source_icon);
        sourceIcon = itemView.findViewById(R.id.normal_item_source_icon);
        sourceText = itemView.findViewById(R.id.normal_item_source_text);
        namingAdvIcon = itemView.findViewById(R.id.img_naming_adv_icon);
        recomReasonLayout = itemView.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = itemView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = itemView.findViewById(R.id.text_recom_reason_name);
    }
}
