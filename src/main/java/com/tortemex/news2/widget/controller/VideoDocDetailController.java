/*
 * Detail-page controller for videos inside an article: the title bar is hidden, and the top
 * gradient appears only in full screen. When the controller is shown, the progress bar is
 * refreshed from the player.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ifext.newvideo.R;

import unnamed.VolumePrefs;

public class VideoDocDetailController extends VideoListController {
    public VideoDocDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoDocDetailController(Context context, boolean isAdView, boolean isInStreamPlayer) {
        this(context, null, isAdView, isInStreamPlayer);
    }

    public VideoDocDetailController(Context context, AttributeSet attrs, boolean isAdView, boolean isInStreamPlayer) {
        super(context, attrs, isAdView, isInStreamPlayer);
        this.muted = VolumePrefs.getInstance().readMuted();
        this.thumbEnabled = false;
    }

    @Override
    public void refreshControls() {
        super.refreshControls();
        // The gradient is set whenever controls refresh in full screen and removed in the small
        // player.
        this.topView.setBackground(this.fullScreen ? ContextCompat.getDrawable(this.context, R.drawable.ivideo_top_gradient) : null);
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        this.topView.setBackground(null);
        this.titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void showControllerDefault() {
        super.showControllerDefault();
        if (this.player != null) {
            long currentPosition = this.player.getCurrentPosition();
            long durationPosition = this.player.getDuration();
            // Progress is updated only when the position is not negative and the duration is
            // positive, which also keeps updateProgress from dividing by zero.
            if (currentPosition >= 0 && durationPosition > 0) {
                updateProgress(currentPosition, durationPosition);
            }
        }
    }
}
