/*
 * Keeps references to the views of a gallery row so binding code can fill them without further
 * lookups. There is a thumbnail strip (a horizontal scroll view with a container for the
 * thumbnails), a single large image with its overlay, a title and a bottom bar of source, comment,
 * time, tag and icons. initViews looks up each view by id under the given root. A field whose id
 * the layout lacks stays null, so binders must check before using it.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

/**
 * Slide (gallery) row: a strip of thumbnails or one big picture, title and bottom bar.
 */
public class SlideimgPreviewViewHolder extends BaseChannelViewHolder {
    public View previewView;
    public TextView titleText;
    public ViewGroup bottomLayout;
    public TextView bottomSource;
    public TextView bottomComment;
    public TextView bottomTime;
    public TextView bottomTag;
    public ImageView bottomIcon;
    public ImageView dislikeIcon;
    public HorizontalScrollView imageScrollView;
    public LinearLayout imageContainer;
    public GalleryListRecyclingImageView singleImage;
    public View singleImageOverlay;
    public TextView sourceText;

    public SlideimgPreviewViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        previewView = view.findViewById(R.id.preview_view);
        titleText = view.findViewById(R.id.title_text);
        // The bottom views use the ids bottom_source, bottom_time and bottom_comment.
        // ChannelItemRenderUtil.renderBottomBar(ViewGroup, ...) looks up those same ids inside the
        // group it is given, so passing bottomLayout fills those three views.
        bottomLayout = view.findViewById(R.id.bottom_layout);
        bottomSource = view.findViewById(R.id.bottom_source);
        bottomComment = view.findViewById(R.id.bottom_comment);
        bottomTime = view.findViewById(R.id.bottom_time);
        bottomTag = view.findViewById(R.id.bottom_tag);
        bottomIcon = view.findViewById(R.id.bottom_icon);
        dislikeIcon = view.findViewById(R.id.dislike_icon);
        imageScrollView = view.findViewById(R.id.image_scroll_view);
        imageContainer = view.findViewById(R.id.image_container);
        singleImage = view.findViewById(R.id.single_image);
        singleImageOverlay = view.findViewById(R.id.single_image_overlay);
        sourceText = view.findViewById(R.id.source_text);
    }
}
