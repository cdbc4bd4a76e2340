/*
 * Holds the views of a live TV list row: a video area with a mask and thumbnail, three selectable
 * column tabs, collapse and expand sections, a scrolling title and the current column's name and
 * image. bindViews looks each view up once into public fields, and the adapter code reads and
 * fills those fields. selectColumn highlights one tab through setSelectedBackground and
 * setTextState. onHide tells the registered Callback2, and onRecycle clears the thumbnail image
 * and detaches the video and mask listeners, so bindViews must have run before either uses these
 * fields.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.MarqueeTextView;
import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class IfengTvLiveViewHolder extends BaseChannelVideoViewHolder {

    public GalleryListRecyclingImageView thumb;
    public View videoMaskLayer;
    /**
     * The three column tabs are indexed 0, 1 and 2 by selectColumn, and each layout goes with the
     * image and text view of the same number.
     */
    public LinearLayout columnLayout1;
    public LinearLayout columnLayout2;
    public LinearLayout columnLayout3;
    public GalleryListRecyclingImageView imgColumn1;
    public GalleryListRecyclingImageView imgColumn2;
    public GalleryListRecyclingImageView imgColumn3;
    public TextView txtColumn1;
    public TextView txtColumn2;
    public TextView txtColumn3;
    public ImageView scrollToPosition;
    public LinearLayout collapseLayout;
    public RelativeLayout expandLayout;
    public MarqueeTextView title;
    public ImageView livingGifIcon;
    public TextView txtColumnName;
    public GalleryListRecyclingImageView userColumnImg;
    /**
     * Notified by onHide; it may stay null, and it can be set through setCallback or directly
     * because the field is public.
     */
    public Callback2 callback;

    public IfengTvLiveViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up the unselected day/night color on every call, even when the view is selected. A
     * null text view is ignored, so a layout without that view does not throw.
     */
    public final void setTextState(TextView textView, boolean isSelected) {
        if (textView != null) {
            int unSelectedColor = textView.getContext().getResources().getColor(R.color.day_212223_night_CFCFD1);
            textView.setTextColor(isSelected ? textView.getContext().getResources().getColor(R.color.white) : unSelectedColor);
        }
    }

    @Override
    public void bindViews(View itemView) {
        // videoTarget is a field of the base video holder, and it is filled here so that onRecycle
        // can later detach its callbacks and listeners.
        this.videoTarget = (MediaPlayerFrameLayout) itemView.findViewById(R.id.video_target);
        this.videoMaskLayer = itemView.findViewById(R.id.video_mask_layer);
        this.thumb = (GalleryListRecyclingImageView) itemView.findViewById(R.id.thumb);
        this.columnLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_column1);
        this.columnLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_column2);
        this.columnLayout3 = (LinearLayout) itemView.findViewById(R.id.ll_column3);
        this.imgColumn1 = (GalleryListRecyclingImageView) itemView.findViewById(R.id.img_column1);
        this.imgColumn2 = (GalleryListRecyclingImageView) itemView.findViewById(R.id.img_column2);
        this.imgColumn3 = (GalleryListRecyclingImageView) itemView.findViewById(R.id.img_column3);
        this.txtColumn1 = (TextView) itemView.findViewById(R.id.txt_column1);
        this.txtColumn2 = (TextView) itemView.findViewById(R.id.txt_column2);
        this.txtColumn3 = (TextView) itemView.findViewById(R.id.txt_column3);
        this.scrollToPosition = (ImageView) itemView.findViewById(R.id.scroll_to_position);
        this.collapseLayout = (LinearLayout) itemView.findViewById(R.id.ll_collapse);
        this.expandLayout = (RelativeLayout) itemView.findViewById(R.id.rl_expand);
        ImageView imgExpand = (ImageView) itemView.findViewById(R.id.img_expand);
        this.title = (MarqueeTextView) itemView.findViewById(R.id.ttsTitle);
        this.livingGifIcon = (ImageView) itemView.findViewById(R.id.iv_living_gif_icon);
        this.txtColumnName = (TextView) itemView.findViewById(R.id.txt_column_name);
        this.userColumnImg = (GalleryListRecyclingImageView) itemView.findViewById(R.id.user_column_img);
        RelativeLayout rlRootContainer = (RelativeLayout) itemView.findViewById(R.id.rl_root_container);
    }

    /**
     * 开启跑马灯
     */
    @Override
    public void startMarquee() {
        super.startMarquee();
        // Android only scrolls marquee-ellipsized text while the view is selected or focused, so
        // marking the title selected starts the scrolling after the base work runs.
        title.setSelected(true);
    }

    @Override
    public void onHide() {
        super.onHide();
        // The callback runs after the base hide handling and is skipped when none has been
        // registered.
        if (null != callback) {
            callback.onAction();
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // The pending or shown thumbnail load is cleared so that a reused row does not show or
        // receive the previous item's image.
        ImageLoader2.clear(thumb.getContext(), thumb);
        videoTarget.setMediaPlayerRenderHandlerCallback(null);
        videoTarget.setOnControllerListener(null);

        // The render, controller and state listeners are all set to null, so the player no longer
        // calls into handlers bound for the old item.
        videoTarget.setOnStateChangedListener(null);

        videoMaskLayer.setOnClickListener(null);
    }

    /**
     * A single no-argument hook that this holder fires when the row is hidden.
     */
    public interface Callback2 {
        void onAction();
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * A selected view gets the shape_tv_select_bg drawable; an unselected one gets a null
     * background, which removes any previous highlight. A null view is skipped.
     */
    public final void setSelectedBackground(View view, boolean isSelected) {
        if (null != view) {
            view.setBackground(isSelected ? view.getContext().getResources().getDrawable(R.drawable.shape_tv_select_bg) : null);
        }
    }

    /**
     * Only the tab whose index equals position is highlighted. For example, selectColumn(1) gives
     * columnLayout2 the selected background and white text, while tabs 0 and 2 lose their
     * background and use the normal text color. A position outside 0 to 2, such as -1, leaves all
     * three tabs unselected.
     */
    public void selectColumn(int position) {
        setSelectedBackground(columnLayout1, position == 0);
        setSelectedBackground(columnLayout2, position == 1);
        setSelectedBackground(columnLayout3, position == 2);
        setTextState(txtColumn1, position == 0);
        setTextState(txtColumn2, position == 1);
        setTextState(txtColumn3, position == 2);
    }
}
