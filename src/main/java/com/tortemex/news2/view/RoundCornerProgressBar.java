/*
 * Draws a track filling the view, then a bar from the left edge covering progress / max of the
 * width. Both are rounded with a radius of half the height, so the ends are semicircles. Each
 * setter redraws.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with round ends: a light track and a red bar of progress / max of its
 * width.
 */
public class RoundCornerProgressBar extends View {
    public static final int TRACK_COLOR = 0xFFF2F2F2;
    public static final int PROGRESS_COLOR = 0xFFF54343;

    public int max = 100;
    public int progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Nothing is drawn past the track when max is not positive, which also keeps the division
        // from being by zero, or when there is no progress.
        if (max > 0 && progress > 0) {
            // A progress above max is clamped to the full width. For example, a width of 400 with
            // progress 30 and max 100 gives a right edge at 120.
            rect.right = getWidth() * Math.min(1f, (float) progress / max);
            paint.setColor(PROGRESS_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
