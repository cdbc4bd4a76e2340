/*
 * Holds the views of a left-text, right-image ad card built on a ConstraintLayout with guidelines
 * and barriers. initViews first calls super.initViews, then stores the root, text, image, image
 * guideline, source, ad label, download text and delete button in fields. recycle clears the right
 * image through ImageLoader2 after the superclass cleanup.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

/**
 * <br/><Strong>文件名</Strong> ：FollowLeftTextRightImgAdHolder
 * <br/><Strong>包名</Strong> ：com.tortemex.news2.channel.holder
 * <br/><Strong>功能描述</Strong> ：关注样式，左文字右图
 */
public class FollowLeftTextRightImgAdHolder extends BaseChannelViewHolder {
    public ConstraintLayout rootLayout;

    public AutoSplitTextView leftText;
    public GalleryListRecyclingImageView rightImage;
    /**
     * The only guideline kept in a field; the start and right guidelines, and both barriers, stay
     * local to initViews.
     */
    public Guideline imageGuideline;

    public TextView sourceText;
    public TextView instantDownloadText;
    public TextView advLabel;
    public ImageView deleteButton;

    public FollowLeftTextRightImgAdHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View view) {
        // Calls super.initViews before its own lookups; none of the other initViews overrides in
        // this package makes this call.
        super.initViews(view);
        rootLayout = (ConstraintLayout) view.findViewById(R.id.constraintlayout_card_follow_left_text_right_img);

        Guideline leftStartGuideline = (Guideline) view.findViewById(R.id.left_start_guide_line_ver);
        Guideline rightGuideline = (Guideline) view.findViewById(R.id.right_guide_line_ver);
        imageGuideline = (Guideline) view.findViewById(R.id.img_left_guide_line_ver);

        leftText = (AutoSplitTextView) view.findViewById(R.id.normal_left_text_view);
        rightImage = (GalleryListRecyclingImageView) view.findViewById(R.id.normal_right_img_view);
        Barrier barrier = (Barrier) view.findViewById(R.id.barrier1);
        Barrier bottomBarrier = (Barrier) view.findViewById(R.id.bottom_barrier);

        sourceText = (TextView) view.findViewById(R.id.tv_source);
        advLabel = (TextView) view.findViewById(R.id.adv_label);
        instantDownloadText = (TextView) view.findViewById(R.id.tv_instant_download);
        // The feedback image and bottom space are found but held only in locals.
        ImageView feedbackImage = (ImageView) view.findViewById(R.id.img_feedback_left_of_image);
        deleteButton = (ImageView) view.findViewById(R.id.del_click);
        Space bottomSpace = (Space) view.findViewById(R.id.bottom_space);
    }

    /**
     * Clears only rightImage through ImageLoader2, using that view's own context; it is
     * dereferenced, so normal_right_img_view must exist in the layout.
     */
    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clearImage(rightImage.getContext(), rightImage);
    }
}
