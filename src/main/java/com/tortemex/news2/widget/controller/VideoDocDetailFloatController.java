/*
 * Controller for a floating player that shows only a thin progress bar from the bottom layout. The
 * error, loading, normal and top layouts are null, clicks are not wired, and hide and show do
 * nothing. onControllerStop is the only place where the bar moves.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ifext.newvideo.R;

public class VideoDocDetailFloatController extends BaseMediaController {
    public ProgressBar floatSeekBar;

    public VideoDocDetailFloatController(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoDocDetailFloatController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getErrorLayout() {
        return null;
    }

    @Override
    public View getBottomLayout() {
        return this.layoutInflater.inflate(R.layout.controller_doc_detail_float_bottom_layout, null);
    }

    @Override
    public View getLoadingLayout() {
        return null;
    }

    @Override
    public View getNormalLayout() {
        return null;
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        this.floatSeekBar = findViewById(R.id.float_video_seekbar);
    }

    @Override
    public void setupClickListener() {
    }

    @Override
    public void hideController() {
    }

    @Override
    public void showControllerDefault() {
    }

    @Override
    public void onControllerStop() {
        super.onControllerStop();
        if (this.player != null) {
            long currentPosition = this.player.getCurrentPosition();
            long durationPosition = this.player.getDuration();
            // A position of 0 is skipped as well, and the positive duration keeps
            // updateFloatProgress from dividing by zero.
            if (currentPosition > 0 && durationPosition > 0) {
                updateFloatProgress(currentPosition, durationPosition);
            }
        }
    }

    public final void updateFloatProgress(long currentPosition, long durationPosition) {
        // Computed in long before the cast, so 30,000 ms of 120,000 ms gives 25; the secondary
        // progress is the player's buffer percentage.
        int newProgress = (int) ((100 * currentPosition) / durationPosition);
        int newSecProgress = this.player.getBufferPercent();
        if (this.floatSeekBar != null) {
            this.floatSeekBar.setProgress(newProgress);
            this.floatSeekBar.setSecondaryProgress(newSecProgress);
        }
    }
}
