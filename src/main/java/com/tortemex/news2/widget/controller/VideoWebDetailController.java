/*
 * A list controller variant for web detail pages that turns off the thumbnail and, each time the
 * fullscreen icon is updated, removes the title's left padding in fullscreen and restores a
 * dimension-based padding inline.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoWebDetailController extends VideoListController {
    public VideoWebDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoWebDetailController(Context context, boolean showPlaysText, boolean isLive) {
        this(context, null, showPlaysText, isLive);
    }

    public VideoWebDetailController(Context context, AttributeSet attrs, boolean showPlaysText, boolean isLive) {
        super(context, attrs, showPlaysText, isLive);
        thumbEnabled = false;
    }

    @Override
    public void updateFullscreenIcon(ImageView fullscreenImg) {
        super.updateFullscreenIcon(fullscreenImg);
        updateTitlePadding();
    }

    public final void updateTitlePadding() {
        if (titleLayout != null) {
            // Only the left padding varies; top, right and bottom are set to 0 on each call.
            int leftPadding = fullScreen ? 0 : getResources().getDimensionPixelOffset(com.ifext.newvideo.R.dimen.video_title_left_big);
            titleLayout.setPadding(leftPadding, 0, 0, 0);
        }
    }
}
