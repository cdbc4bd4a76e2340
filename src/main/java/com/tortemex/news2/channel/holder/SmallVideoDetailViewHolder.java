/*
 * Holds the views of one small-video detail item. bindViews looks each view up by id under
 * itemView and stores it in a public field, which other code then reads or writes directly. A
 * second group of fields repeats some of those references under other names, so both sets of names
 * point at the same view objects and either set can be used. All fields stay null until bindViews
 * runs. A field also stays null when its id is missing from the inflated layout, because
 * findViewById returns null in that case.
 */
package com.tortemex.news2.channel.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

/**
 * 小视频详情页holder
 */

public class SmallVideoDetailViewHolder extends BaseChannelViewHolder {
    public TextView txtvideoTime;
    public TextView txtVideoLength;
    public GalleryListRecyclingImageView imgLogo;
    public LinearLayout llUserContainer;
    public View viewDivider;
    public LinearLayout llTimeContainer;
    public LinearLayout llFullContainer;

    public MediaPlayerFrameLayout videoTarget;
    public View videoMaskLayer;
    public FrameLayout adContainer;
    public GalleryListRecyclingImageView thumb;
    public View bottomLayout;
    public TextView advLable;

    public View rightLayout;
    public ImageView userIcon;
    public TextView userName;
    public TextView videoTitle;
    public LinearLayout llBottomContainer;

    public LinearLayout likeLayout;
    public LottieAnimationView likeImg;
    public TextView likeText;
    public TextView commentNum;
    public ImageView followImg;
    public TextView shareText;
    public TextView checkBtn;
    public View checkLayout;

    public SeekBar seekBar;

    // The names the small-video players give some of the views above.
    public LinearLayout fullContainer;
    public LinearLayout userContainer;
    public LinearLayout bottomContainer;
    public LinearLayout videoTimeLayout;
    public LinearLayout seekTimeLayout;
    public TextView videoLengthText;
    public TextView videoCurrentTimeText;
    public TextView videoPlayedText;
    public TextView advLabel;
    public View dividerView;
    public View maskLayer;
    public View infoLayout;
    public GalleryListRecyclingImageView thumbImg;
    public ImageView followButton;
    public LottieAnimationView likeAnimationView;

    public SmallVideoDetailViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void bindViews(View view) {
        // Each lookup searches the whole itemView tree. The generic findViewById casts its result
        // to the field's declared type, so if the view with that id is of another class, this line
        // fails with ClassCastException.
        videoTarget = itemView.findViewById(R.id.video_target);
        videoMaskLayer = itemView.findViewById(R.id.video_mask_layer);
        adContainer = itemView.findViewById(R.id.smallvideo_fengfei_ad);
        thumb = itemView.findViewById(R.id.thumb);
        ImageView imgStart = itemView.findViewById(com.networkbench.R.id.start);
        bottomLayout = itemView.findViewById(R.id.bottom_layout);
        advLable = itemView.findViewById(R.id.adv_label);
        checkLayout = itemView.findViewById(R.id.check_layout);
        checkBtn = itemView.findViewById(R.id.check_btn);
        rightLayout = itemView.findViewById(R.id.right_layout);
        userIcon = itemView.findViewById(R.id.user_icon);
        userName = itemView.findViewById(R.id.user_name);
        videoTitle = itemView.findViewById(R.id.video_title);
        commentNum = itemView.findViewById(R.id.comment_num);
        likeText = itemView.findViewById(R.id.like_text);
        likeImg = itemView.findViewById(R.id.like_img);
        likeLayout = itemView.findViewById(R.id.like_layout);
        followImg = itemView.findViewById(R.id.img_follow);
        shareText = itemView.findViewById(R.id.txt_share);
        seekBar = itemView.findViewById(R.id.seek_bar);
        llFullContainer = itemView.findViewById(R.id.ll_full_container);
        llBottomContainer = itemView.findViewById(R.id.ll_bottom_container);
        View bottomMask = itemView.findViewById(R.id.bottom_mask);
        imgLogo = itemView.findViewById(R.id.img_logo);
        llUserContainer = itemView.findViewById(R.id.ll_user_container);
        viewDivider = itemView.findViewById(R.id.view_divider);
        llTimeContainer = itemView.findViewById(R.id.layout_video_time);
        txtvideoTime = itemView.findViewById(R.id.txt_video_time);
        txtVideoLength = itemView.findViewById(R.id.txt_video_length);
        // The alias fields are assigned only after every primary lookup above, because they copy
        // those references; moving these lines higher would copy null.
        fullContainer = llFullContainer;
        userContainer = llUserContainer;
        bottomContainer = llBottomContainer;
        // videoTimeLayout and seekTimeLayout both point at the same time container, and
        // videoCurrentTimeText and videoPlayedText both point at txtvideoTime, so a change made
        // through one name shows under the other.
        videoTimeLayout = llTimeContainer;
        seekTimeLayout = llTimeContainer;
        videoLengthText = txtVideoLength;
        videoCurrentTimeText = txtvideoTime;
        videoPlayedText = txtvideoTime;
        advLabel = advLable;
        dividerView = viewDivider;
        maskLayer = videoMaskLayer;
        infoLayout = bottomLayout;
        thumbImg = thumb;
        followButton = followImg;
        likeAnimationView = likeImg;
    }

}
