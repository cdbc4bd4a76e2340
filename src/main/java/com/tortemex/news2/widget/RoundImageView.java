/*
 * Draws the image normally or clipped to a circle, then draws a stroke around the shape when
 * strokeWidth is above zero. The stroke is inset by half its width so it stays inside the view's
 * bounds.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can show its image as a circle, with a thin stroke around it.
 */
public class RoundImageView extends AppCompatImageView {

    /** The stroke colour: black at 10%, visible on light and dark images. */
    public static final int STROKE_COLOR = 0x1A000000;

    public boolean isCircle;
    /**
     * Stroke width in pixels; 0 or less draws no stroke.
     */
    public int strokeWidth = 1;
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws and reset each time, so onDraw allocates no new path.
     */
    public final Path clipPath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(STROKE_COLOR);
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * The shape, for requests that crop the loaded image the same way.
     */
    public RoundOptions getRoundOptions() {
        // A snapshot: a later setIsCircle does not change options already handed out.
        return new RoundOptions(isCircle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The circle fits the shorter side: a 100 x 80 view gets radius 40 centred at (50, 40).
        float radius = Math.min(width, height) / 2f;
        if (isCircle) {
            clipPath.reset();
            clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
            // save and restore limit the clip to the image, so the stroke drawn after it is not
            // clipped.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            // With width 2 on that view the circle stroke has radius 39, and its outer edge lands
            // exactly on the 40 px boundary.
            float inset = strokeWidth / 2f;
            if (isCircle) {
                canvas.drawCircle(width / 2f, height / 2f, radius - inset, strokePaint);
            } else {
                canvas.drawRect(inset, inset, width - inset, height - inset, strokePaint);
            }
        }
    }

    /**
     * The shape of a RoundImageView.
     */
    public static class RoundOptions {
        public final boolean circle;

        public RoundOptions(boolean circle) {
            this.circle = circle;
        }
    }
}
