/*
 * Draws a horizontal row of total rounded vertical bars, each 2dp wide and 16dp tall with 4dp
 * gaps, from the view's top-left corner. The first total − progress bars use one color and the
 * last progress bars another, with a separate pair in night mode; setProcess and setTotal redraw
 * it.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.ThemeUtil;
import unnamed.DensityUtil;

/**
 * 左侧音量高度条
 */

public class LeftVolumeView extends View {

    public Paint paint;
    public int total = 10;

    public int activeColor = 0xFFE8E8E8;
    public int nightActiveColor = 0xFF3D3D40;
    public int inactiveColor = 0xFF3091F5;
    public int nightInactiveColor = 0xFF2A7FD3;

    public int barWidth = DensityUtil.dp2px(2);
    public int barHeight = DensityUtil.dp2px(16);
    public int barGap = DensityUtil.dp2px(4);
    public int progress = 0;

    /**
     * Bar bounds are fixed when the fields are set up, with bottom equal to top + barHeight. The
     * view needs at least 16dp of height and total × 6dp − 4dp of width, for example 56dp for 10
     * bars.
     */
    public int top = 0;
    public int bottom = top + barHeight;
    public int left = 0;

    public LeftVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i <= total; i++) {
            drawBar(i, canvas);
        }
    }

    public final void drawBar(int index, Canvas canvas) {
        int color;
        // Example with total 10 and progress 3: bars 1 to 7 get the first color and 8 to 10 the
        // second; progress 0 or below gives all bars the first color, and total or more gives all
        // the second.
        color = (index <= (total - progress) ? activeColor : inactiveColor);

        if (ThemeUtil.isNightMode()) {
            color = (index <= (total - progress) ? nightActiveColor : nightInactiveColor);
        }

        paint.setColor(color);
        int barLeft = getBarLeft(index);
        RectF rect = new RectF(barLeft, top, barLeft + barWidth, bottom);
        canvas.drawRoundRect(rect, DensityUtil.dp2px(1), DensityUtil.dp2px(1), paint);
    }

    public final int getBarLeft(int index) {
        // The index is 1-based: bar 3 starts at left + 2 × (2dp + 4dp) = 12dp.
        return left + (barWidth + barGap) * (index - 1);
    }

    public void setProcess(int process) {
        this.progress = process;
        invalidate();
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }
}
