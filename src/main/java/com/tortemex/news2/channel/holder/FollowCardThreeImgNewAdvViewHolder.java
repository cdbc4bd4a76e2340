/*
 * Holds the views of an ad card laid out as a title above three small images, with a source line,
 * an ad label and an instant-download text. initViews stores those views in public fields. recycle
 * runs the superclass cleanup, then clears the three images through ImageLoader2 and drops the
 * download click listener.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

/**
 * <br/><Strong>文件名</Strong> ：FollowCardThreeImgNewAdvViewHolder
 * <br/><Strong>包名</Strong> ：com.tortemex.news2.channel.holder
 * <br/><Strong>功能描述</Strong> ：频道 广告 三小图 新样式
 */
public class FollowCardThreeImgNewAdvViewHolder extends BaseChannelViewHolder {

    public AutoSplitTextView titleText;

    public GalleryListRecyclingImageView image1;
    public GalleryListRecyclingImageView image2;
    public GalleryListRecyclingImageView image3;

    public TextView sourceText;
    public TextView instantDownloadText;

    public TextView advLabel;

    public FollowCardThreeImgNewAdvViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View view) {
        // The title and image ids are specific to this layout, while tv_source, adv_label and
        // tv_instant_download are the same ids the other ad holders use.
        titleText = (AutoSplitTextView) view.findViewById(R.id.card_three_img_new_ad_title);

        image1 = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_three_img_new_ad_img1);
        image2 = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_three_img_new_ad_img2);
        image3 = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_three_img_new_ad_img3);

        sourceText = (TextView) view.findViewById(R.id.tv_source);
        RelativeLayout sourceCommentLayout = (RelativeLayout) view.findViewById(R.id.rl_source_comment_layout);
        advLabel = (TextView) view.findViewById(R.id.adv_label);
        instantDownloadText = (TextView) view.findViewById(R.id.tv_instant_download);
        ImageView deleteButton = (ImageView) view.findViewById(R.id.del_click);
    }

    /**
     * Each image is cleared with its own view's context. All three image fields and
     * instantDownloadText are dereferenced here, so recycle needs initViews to have found them.
     */
    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clearImage(image1.getContext(), image1);
        ImageLoader2.clearImage(image2.getContext(), image2);
        ImageLoader2.clearImage(image3.getContext(), image3);
        instantDownloadText.setOnClickListener(null);
    }
}
