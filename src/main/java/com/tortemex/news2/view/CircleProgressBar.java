/*
 * Draws a ring of a 3dp stroke inside the padding: a full faint track, then a red arc over it
 * whose sweep is progress times 360 degrees.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from twelve o'clock as progress goes from 0 to 1.
 */
public class CircleProgressBar extends View {
    public static final int TRACK_COLOR = 0x33FFFFFF;
    public static final int PROGRESS_COLOR = 0xFFF54343;

    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The share done, from 0 to 1; values outside are clamped.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // ring inside the padding.
        float inset = paint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        paint.setColor(TRACK_COLOR);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(PROGRESS_COLOR);
        // An angle of -90 is twelve o'clock, and a positive sweep runs clockwise; for example,
        // progress 0.25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
