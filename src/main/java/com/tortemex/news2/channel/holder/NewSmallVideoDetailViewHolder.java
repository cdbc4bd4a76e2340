/*
 * Looks up the views of a small-video detail page: the video target and mask, a start button,
 * author and follow area, title, comment, like and share counts with their icons, a full-video
 * link and a logo. The views go into local variables inside bindViews, and this holder keeps none
 * of them in fields.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public class NewSmallVideoDetailViewHolder extends BaseChannelViewHolder {

    /**
     * Passes null as the item view to the base constructor, so the inherited itemView that
     * bindViews searches comes only from what the base class does with that argument.
     */
    protected NewSmallVideoDetailViewHolder() {
        super(null);
    }

    @Override
    public void bindViews(View view) {
        MediaPlayerFrameLayout videoTarget = (MediaPlayerFrameLayout) itemView.findViewById(R.id.video_target);
        View videoMaskLayer = itemView.findViewById(R.id.video_mask_layer);
        // The start button id is taken from the com.networkbench R class rather than the app's own
        // R, so it must match an id that actually appears in this layout.
        ImageView mImgStart = (ImageView) itemView.findViewById(com.networkbench.R.id.start);
        View mLayoutBottom = itemView.findViewById(R.id.ll_bottom_container);
        TextView advLabel = (TextView) itemView.findViewById(R.id.adv_label);
        View checkLayout = itemView.findViewById(R.id.check_layout);
        TextView check_btn = (TextView) itemView.findViewById(R.id.check_btn);
        View rightLayout = itemView.findViewById(R.id.right_layout);
        ImageView user_icon = (ImageView) itemView.findViewById(R.id.user_icon);
        TextView user_name = (TextView) itemView.findViewById(R.id.user_name);
        LottieAnimationView followAnim = (LottieAnimationView)itemView.findViewById(R.id.follow_anim);
        TextView videoTitle = (TextView) itemView.findViewById(R.id.video_title);
        TextView txt_comment_num = (TextView) itemView.findViewById(R.id.txt_comment_num);
        TextView txt_like_num = (TextView) itemView.findViewById(R.id.txt_like_num);
        LottieAnimationView likeImg = (LottieAnimationView) itemView.findViewById(R.id.like_img);
        LinearLayout likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
        LinearLayout followLayout = (LinearLayout) itemView.findViewById(R.id.follow_layout);
        TextView txt_share_num = (TextView)itemView.findViewById(R.id.txt_share_num);
        ImageView img_share = (ImageView)itemView.findViewById(R.id.img_share);
        ImageView imgComment = (ImageView)itemView.findViewById(R.id.img_comment);
        TextView txtFullVideo = (TextView)itemView.findViewById(R.id.txt_full_video);
        RelativeLayout rlFullRl = (RelativeLayout)itemView.findViewById(R.id.rl_full);
        GalleryListRecyclingImageView logo = (GalleryListRecyclingImageView)itemView.findViewById(R.id.img_logo);
    }
}
