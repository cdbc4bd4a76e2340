/*
 * Holds the views of an advertisement row that pairs a left text block with a video player. The
 * row also has a top section with title, intro and ad label, a center image area, and separate top
 * and bottom delete areas. Besides caching views in bindViews, it carries an optional
 * ReleaseCallback. onRecycle fires the callback after the base onRecycle, and recycle drops it
 * along with the thumbnail image and the player and mask handlers. A callback therefore fires only
 * if it was set after the last recycle and before the next onRecycle.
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

public class VideoLeftImageAdVideoViewHolder extends BaseChannelVideoViewHolder {

    /**
     * Set through setReleaseCallback, read in onRecycle and cleared in recycle; while it is null,
     * no one is notified.
     */
    public ReleaseCallback releaseCallback;
    public boolean isReleased = false;

    public VideoLeftImageAdVideoViewHolder(View itemView) {
        super(itemView);
    }

    public AutoSplitTextView leftText;
    public RelativeLayout topLayout;
    public View maskLayer;
    public GalleryListRecyclingImageView thumb;
    public View centerHolder;
    public GalleryListRecyclingImageView centerImg;
    public LinearLayout centerLayout;
    public TextView topTitle;
    public TextView topIntro;
    public TextView topAdvLabel;
    public TextView resourceDesc;
    public TextView advLabel;
    public View topDelArea;
    public ImageView topDelIcon;
    public View bottomDelArea;
    public View bottomDelIcon;
    public RelativeLayout bottomLayout;

    @Override
    public void bindViews(View headerView) {
        leftText = (AutoSplitTextView) headerView.findViewById(R.id.channel_left_text);
        topLayout = (RelativeLayout) headerView.findViewById(R.id.video_left_top_rlv);
        // Fills the inherited player field that recycle detaches; recycle throws if this field is
        // null.
        mediaPlayerLayout = (MediaPlayerFrameLayout) headerView.findViewById(R.id.video_target);
        maskLayer = headerView.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) headerView.findViewById(R.id.thumb);
        headerView.findViewById(R.id.video_left_top_image_holde);
        ImageView startIcon = (ImageView) headerView.findViewById(com.networkbench.R.id.start);
        resourceDesc = (TextView) headerView.findViewById(R.id.resource_desc);
        advLabel = (TextView) headerView.findViewById(R.id.adv_label);
        headerView.findViewById(R.id.rl_container);
        ImageView iv_item_del = (ImageView) headerView.findViewById(R.id.iv_item_del);
        topDelIcon = (ImageView) headerView.findViewById(R.id.iv_item_top_del);
        bottomLayout = (RelativeLayout) headerView.findViewById(R.id.rl_bottom);
        topTitle = (TextView) headerView.findViewById(R.id.video_left_top_title);
        topIntro = (TextView) headerView.findViewById(R.id.video_left_top_intro_tv);
        centerHolder = headerView.findViewById(R.id.video_left_center_holder);
        centerImg = (GalleryListRecyclingImageView) headerView.findViewById(R.id.video_left_center_image);
        centerLayout = (LinearLayout) headerView.findViewById(R.id.video_left_center_lin);
        topDelArea = headerView.findViewById(R.id.top_del_area);
        bottomDelIcon = headerView.findViewById(R.id.iv_item_bottom_del);
        bottomDelArea = headerView.findViewById(R.id.bottom_del_area);
        topAdvLabel = (TextView) headerView.findViewById(R.id.video_left_top_adv_label);
    }

    /**
     * Lets an outside owner learn when onRecycle runs for this holder.
     */
    public interface ReleaseCallback {
        void onRelease();
    }

    /**
     * The base cleanup runs first and the callback second, so the owner is told only after the
     * holder's own onRecycle work is done.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        if (releaseCallback != null) {
            releaseCallback.onRelease();
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clear(thumb.getContext(),thumb);
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
        // After recycle the field is null in every case, so an owner must call setReleaseCallback
        // again before the next onRecycle can notify it.
        if (releaseCallback != null) {
            releaseCallback = null;
        }
    }

    /**
     * Replaces any earlier callback; passing null turns notification off.
     */
    public void setReleaseCallback(ReleaseCallback releaseCallback) {
        this.releaseCallback = releaseCallback;
    }
}
