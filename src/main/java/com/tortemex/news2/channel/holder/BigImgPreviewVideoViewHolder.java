/*
 * Looks up every view of a video feed item once in initView and keeps them in public fields for
 * binding, including the inherited mediaPlayerLayout. onViewRecycled then undoes per-item state.
 * It clears the image in thumb, and it replaces the player's render callback, controller listener
 * and state listener, and the mask's click listener, with null. This leaves a reused holder with
 * nothing set for its previous item. initView must run before the first recycle, because the
 * recycle path dereferences thumb, mediaPlayerLayout and maskLayer.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class BigImgPreviewVideoViewHolder extends BaseChannelVideoViewHolder {
    /**
     * Every field stays null until initView runs, and a view id missing from the inflated layout
     * also leaves its field null, since findViewById returns null for it.
     */
    public AutoSplitTextView leftText;                             //标题
    public View maskLayer;                          //播放视频用的容器layer
    public GalleryListRecyclingImageView thumb;     //视频封面
    public TextView videoTimeText;                          //时长显示
    public LinearLayout summaryCommentLayout;              //摘要评论容器
    public LinearLayout summaryLayout;                   //摘要容器
    public TextView summaryText;                     //摘要内容
    public RelativeLayout upCommentLayout;             //up主评论容器
    public TextView upCommentContent;                 //up主评论内容
    public GalleryListRecyclingImageView upAvatar;             //up主头像

    public TextView resourceDescText;
    public TextView leftCommentText;
    public RelativeLayout msgWrapper;
    public RelativeLayout recomReasonLayout;                          //推荐理由容器
    public ImageView recomReasonIcon;                        //推荐理由头像
    public TextView recomReasonName;       //推荐理由文本

    public TextView settingTipText;
    public LinearLayout immersionLayout;                     //沉浸式全屏播放 容器
    public TextView immersionPlayText;
    public TextView immersionFullText;                    //沉浸式 完整版空间
    public ImageView immersionPlayIcon;
    public RelativeLayout fullVersionLayout;              //完整版容器

    /**
     * userHeadLayout and wemediaTagText are looked up without a cast, so their declared types
     * alone decide what view the layout must hold under those ids.
     */
    public UserHeadLayout userHeadLayout;
    public TextView nickNameText;                    //用户名
    public TextView followText;                    //关注
    public TextView timeText;
    public TextView introText;
    public TextView originalText;                         //"原"标识
    public TextView wemediaTagText;               //we_media 大风号标签

    public RelativeLayout topSourceLayout;       //顶部资源信息容器
    public ImageView deleteIcon;                    //删除按钮

    public LinearLayout topSeriesLayout;
    public LinearLayout tagSeriesLayout;
    public GalleryListRecyclingImageView tagSeriesImage;
    public TextView tagSeriesText;
    public TextView seriesNameText;
    public TextView seriesTitleText;
    public GalleryListRecyclingImageView seriesImage;
    public RelativeLayout seriesTagLayout;
    public ImageView vipLabelIcon;
    public RelativeLayout vipLayout;

    public BigImgPreviewVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        // The explicit casts throw ClassCastException when the view found under an id is of
        // another type.
        leftText = (AutoSplitTextView) view.findViewById(R.id.channel_left_text);
        // mediaPlayerLayout is declared in a superclass rather than here; onViewRecycled relies on
        // it being set at this point.
        mediaPlayerLayout = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        maskLayer = view.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) view.findViewById(R.id.thumb);
        videoTimeText = (TextView) view.findViewById(R.id.txt_time);
        summaryCommentLayout = (LinearLayout) view.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryLayout = (LinearLayout) view.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryText = (TextView) view.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) view.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) view.findViewById(R.id.tv_channel_up_comment_content);
        upAvatar = (GalleryListRecyclingImageView) view.findViewById(R.id.gv_channel_up_avatar);
        resourceDescText = (TextView) view.findViewById(R.id.resource_desc);
        leftCommentText = (TextView) view.findViewById(R.id.channel_left_comment);
        msgWrapper = (RelativeLayout) view.findViewById(R.id.channel_list_msg_wrapper);
        recomReasonLayout = (RelativeLayout) view.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = (ImageView) view.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = (TextView) view.findViewById(R.id.text_recom_reason_name);
        settingTipText = (TextView) view.findViewById(R.id.txt_video_setting_tip);
        immersionLayout = (LinearLayout) view.findViewById(R.id.layout_immersion_full);
        immersionPlayText = (TextView) view.findViewById(R.id.txt_video_immersion_play);
        immersionFullText = (TextView) view.findViewById(R.id.txt_video_immersion_full_version);
        immersionPlayIcon = (ImageView) view.findViewById(R.id.img_video_immersion_play);
        ImageView immersionFullIcon = (ImageView) view.findViewById(R.id.img_video_immersion_full_version);
        fullVersionLayout = (RelativeLayout) view.findViewById(R.id.layout_video_full_version);
        userHeadLayout = view.findViewById(R.id.user_head_layout);
        nickNameText = (TextView) view.findViewById(R.id.user_nick_name);
        timeText = (TextView) view.findViewById(androidx.room.R.id.time);
        introText = (TextView) view.findViewById(R.id.introduction);
        originalText = (TextView) view.findViewById(R.id.txt_original);
        wemediaTagText = view.findViewById(R.id.tv_we_media_dafenghao_tag);
        topSourceLayout = (RelativeLayout) view.findViewById(R.id.video_layout_top_source);
        deleteIcon = (ImageView) view.findViewById(R.id.delete);
        followText = (TextView) view.findViewById(R.id.header_user_follow);

        LinearLayout rootLayout = view.findViewById(R.id.ll_root_container);
        // From here on the lookups use the generic findViewById, so the type check happens at each
        // assignment and a mismatch throws ClassCastException there instead.
        topSeriesLayout = view.findViewById(R.id.ll_top_video_series_layout);
        tagSeriesLayout = view.findViewById(R.id.tag_series_layout);
        tagSeriesImage = view.findViewById(R.id.iv_tag_series);
        tagSeriesText = view.findViewById(R.id.tv_tag_series);
        seriesNameText = view.findViewById(R.id.tv_series_title);
        seriesTitleText = view.findViewById(R.id.txt_series_title);
        seriesImage = view.findViewById(R.id.img_series);
        seriesTagLayout = view.findViewById(R.id.rl_series_tag);
        vipLabelIcon = view.findViewById(R.id.img_vip_label);
        vipLayout = view.findViewById(R.id.rl_vip);
    }

    @Override
    public void onViewRecycled() {
        // Superclass cleanup runs first, then this class resets its own views.
        super.onViewRecycled();
        // Uses thumb's own context, so recycling needs no outside context, but thumb must be
        // non-null here.
        ImageLoader2.clearImage(thumb.getContext(), thumb);
        // Setting the render callback and both listeners to null leaves the player view holding no
        // reference to objects set for the previous item.
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        // The mask loses its click handler too, so the next bind has to set a new one if tapping
        // the mask should still act.
        maskLayer.setOnClickListener(null);
    }
}
