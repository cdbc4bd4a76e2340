/*
 * Keeps the views of a video feed item in public fields, all filled by initView from the item
 * layout, including the inherited mediaPlayerLayout. Alongside the title, summary and up-comment
 * block, it holds a navigation row, a top label row, two header layouts, series tags and a VIP
 * badge. onViewRecycled resets per-item state: it clears the image in thumb, sets the player's
 * render callback and listeners to null, and drops the click listeners on the mask and on the
 * del_click view.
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
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class BigImgTvVideoViewHolder extends BaseChannelVideoViewHolder {
    /**
     * All fields are null until initView runs, and any id missing from the inflated layout leaves
     * its field null.
     */
    public LinearLayout navigationLayout;               //导航容器
    public GalleryListRecyclingImageView navigationIconImage;   //导航图标
    public TextView navigationTitleText;                  //导航标题
    public AutoSplitTextView leftText;                             //标题
    public LinearLayout summaryCommentLayout;              //摘要评论容器
    public LinearLayout summaryLayout;                   //摘要容器
    public TextView summaryText;                     //摘要内容
    public RelativeLayout upCommentLayout;             //up主评论容器
    public TextView upCommentText;                 //up主评论内容
    public GalleryListRecyclingImageView upAvatar;             //up主头像
    public View maskLayer;                          //播放视频用的容器layer
    public GalleryListRecyclingImageView thumb;     //视频封面
    public TextView flowDurationText;
    public TextView resourceDescText;
    public TextView leftCommentText;
    public TextView leftMessageText;
    public RelativeLayout recomReasonLayout;                          //推荐理由容器
    public ImageView recomReasonIcon;                        //推荐理由头像
    public TextView recomReasonName;                        //推荐理由文本
    public RelativeLayout itemHeaderLayout;       //顶部资源信息容器
    public LinearLayout squareHeaderLayout;
    public RelativeLayout seriesTagLayout;
    public GalleryListRecyclingImageView seriesImage;
    public TextView seriesTitleText;
    public ImageView vipLabelIcon;
    public RelativeLayout vipLayout;
    public LinearLayout topLabelLayout;
    public TextView topLabelText;
    public ImageView topLabelIcon;
    public ImageView topLabelArrow;

    public BigImgTvVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        // Lookups with an explicit cast throw ClassCastException when the found view has another
        // type; the uncast ones from squareHeaderLayout on fail the same way at assignment.
        navigationLayout = (LinearLayout) view.findViewById(R.id.navigation);
        navigationIconImage = (GalleryListRecyclingImageView) view.findViewById(R.id.navigationIcon);
        navigationTitleText = (TextView) view.findViewById(R.id.navigationTitle);
        leftText = (AutoSplitTextView) view.findViewById(R.id.channel_left_text);
        topLabelLayout = (LinearLayout) view.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) view.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelText = (TextView) view.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) view.findViewById(R.id.iv_channel_toplabel_arrow);
        summaryCommentLayout = (LinearLayout) view.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryLayout = (LinearLayout) view.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryText = (TextView) view.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) view.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentText = (TextView) view.findViewById(R.id.tv_channel_up_comment_content);
        upAvatar = (GalleryListRecyclingImageView) view.findViewById(R.id.gv_channel_up_avatar);
        // Fills a field declared in a superclass; onViewRecycled dereferences it, so the layout
        // must contain video_target.
        mediaPlayerLayout = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        maskLayer = view.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) view.findViewById(R.id.thumb);
        final ImageView startImage = (ImageView) view.findViewById(com.networkbench.R.id.start);
        flowDurationText = (TextView) view.findViewById(R.id.flow_duration);
        resourceDescText = (TextView) view.findViewById(R.id.resource_desc);
        leftCommentText = (TextView) view.findViewById(R.id.channel_left_comment);
        recomReasonLayout = (RelativeLayout) view.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = (ImageView) view.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = (TextView) view.findViewById(R.id.text_recom_reason_name);
        RelativeLayout msgWrapper = (RelativeLayout) view.findViewById(R.id.channel_list_msg_wrapper);
        itemHeaderLayout = (RelativeLayout) view.findViewById(R.id.item_header);
        leftMessageText = (TextView) view.findViewById(R.id.channel_left_message);
        squareHeaderLayout = view.findViewById(R.id.square_item_header);
        seriesTagLayout = view.findViewById(R.id.rl_series_tag);
        seriesImage = view.findViewById(R.id.img_series);
        seriesTitleText = view.findViewById(R.id.txt_series_title);
        vipLabelIcon = view.findViewById(R.id.img_vip_label);
        vipLayout = view.findViewById(R.id.rl_vip);
    }

    @Override
    public void onViewRecycled() {
        // Superclass cleanup runs before this class resets its own views.
        super.onViewRecycled();
        ImageLoader2.clearImage(thumb.getContext(), thumb);
        // Replacing the render callback and both listeners with null leaves the player view
        // holding no reference to objects set for the previous item.
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
        // del_click is kept in no field, so it is looked up from itemView on every recycle; the
        // layout must contain it, or the next line throws NullPointerException.
        View delLayout = itemView.findViewById(R.id.del_click);
        delLayout.setOnClickListener(null);
    }
}
