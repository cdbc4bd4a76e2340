/*
 * Binds the views of a follow-style ad card. The layout holds a creator header, a single image, a
 * video cover with a duration, a three-image block and a bottom bar with source, ad label and an
 * instant-download text. initViews looks each view up by resource id, but keeps only the image,
 * title, source, download, corner-image, three-image-block and ad-label views in public fields for
 * binding code to reach; the others stay in locals. recycle runs the superclass cleanup first and
 * then detaches the download click listener.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

/**
 * <br/><Strong>文件名</Strong> ：FollowCardBottomTextAdvViewHolder
 * <br/><Strong>包名</Strong> ：com.tortemex.news2.channel.holder
 * <br/><Strong>功能描述</Strong> ：关注卡片（广告）
 */
public class FollowCardBottomTextAdvViewHolder extends BaseChannelViewHolder {

    public GalleryListRecyclingImageView cardImage;
    public AutoSplitTextView titleText;

    public TextView sourceText;
    public TextView instantDownloadText;

    public GalleryListRecyclingImageView topCornerImage;

    public LinearLayout threeImgLayout;

    public TextView advLabel;

    public FollowCardBottomTextAdvViewHolder(View view) {
        super(view);
    }

    /**
     * findViewById returns null when the inflated layout lacks an id, and a cast lets null pass
     * through, so a field can end up null without failing here; the failure only shows later,
     * where the field is used.
     */
    @Override
    public void initViews(View view) {
        UserHeadLayout headerLayout = (UserHeadLayout) view.findViewById(R.id.headerview_card_wemedia);
        GalleryListRecyclingImageView hotspotHeaderImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_hotspot_headerview);
        
        // 用户信息
        TextView nameText = (TextView) view.findViewById(R.id.tv_card_wemedia_name);
        TextView tagText = (TextView) view.findViewById(R.id.tv_card_wemedia_tag);
        TextView introText = (TextView) view.findViewById(R.id.tv_card_wemedia_intro);

        // 单图
        cardImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img);
        // 视频
        topCornerImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_top_with_corner);
        GalleryListRecyclingImageView videoPlayImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_video_play);
        TextView durationText = (TextView) view.findViewById(R.id.tv_video_duration);
        // 多图
        threeImgLayout = (LinearLayout) view.findViewById(R.id.ll_three_img_layout);
        GalleryListRecyclingImageView leftImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_left_img);
        GalleryListRecyclingImageView rightTopImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_right_top_img);
        GalleryListRecyclingImageView rightBottomImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_right_bottom_img);

        // 信息栏
        RelativeLayout sourceCommentLayout = (RelativeLayout) view.findViewById(R.id.rl_source_comment_layout);

        advLabel = (TextView) view.findViewById(R.id.adv_label);
        titleText = (AutoSplitTextView) view.findViewById(R.id.card_title_title);
        sourceText = (TextView) view.findViewById(R.id.tv_source);
        instantDownloadText = (TextView) view.findViewById(R.id.tv_instant_download);
        ImageView deleteButton = (ImageView) view.findViewById(R.id.del_click);

        View cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        View addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    /**
     * The base cleanup runs before this class's own step. Passing null to setOnClickListener
     * removes whatever listener the previous bind set on the download text, so a reused holder
     * can't fire the earlier item's action. recycle dereferences instantDownloadText, so the
     * layout must contain tv_instant_download.
     */
    @Override
    public void recycle() {
        super.recycle();
        instantDownloadText.setOnClickListener(null);
    }
}
