/*
 * Draws a row of total rounded bars of equal height. Bars 1 to progress get one color and the rest
 * another, with a separate pair of colors in night mode. setProcess and setTotal store their value
 * and invalidate, so the next onDraw repaints.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.DensityUtil;
import unnamed.ThemeUtil;

public class VolumeView extends View {
    public int activeColor;
    public int barBottom;
    public int barGap;
    public int barMaxHeight;
    public int barStartX;
    public int barTop;
    public int barWidth;
    public int dimActiveColor;
    public int dimInactiveColor;
    public int inactiveColor;
    public Paint paint;
    /**
     * Bars numbered up to this value use the progress color. A value of zero or less gives none,
     * and a value of total or more colors every bar.
     */
    public int progress;
    public int total;

    public VolumeView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.total = 10;
        this.inactiveColor = -1513240;
        this.activeColor = -12763840;
        this.dimInactiveColor = -13594123;
        this.dimActiveColor = -13991981;
        this.barWidth = DensityUtil.dp2px(2.0f);
        this.barMaxHeight = DensityUtil.dp2px(16.0f);
        this.barGap = DensityUtil.dp2px(4.0f);
        this.progress = 0;
        this.barTop = 0;
        // The bars fill the band from barTop down to barMaxHeight.
        this.barBottom = this.barMaxHeight + 0;
        this.barStartX = 0;
        initPaint();
    }

    public final void initPaint() {
        // Anti-aliasing keeps the rounded bar ends smooth.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars are numbered from 1, matching the index <= progress test and getBarX.
        for (int i = 1; i <= this.total; i++) {
            drawBar(i, canvas);
        }
    }

    public final void drawBar(int index, Canvas canvas) {
        int color = index <= this.progress ? this.dimInactiveColor : this.inactiveColor;
        // night mode uses its own pair of colors
        if (ThemeUtil.isNightMode()) {
            color = index <= this.progress ? this.dimActiveColor : this.activeColor;
        }
        this.paint.setColor(color);
        int barX = getBarX(index);
        canvas.drawRoundRect(new RectF(barX, this.barTop, barX + this.barWidth, this.barBottom), DensityUtil.dp2px(1.0f), DensityUtil.dp2px(1.0f), this.paint);
    }

    /**
     * Each step is the bar width plus the gap. At density 3, 2dp + 4dp = 18px, so bar 3 starts at
     * 36px.
     */
    public final int getBarX(int index) {
        return ((index - 1) * (this.barWidth + this.barGap)) + this.barStartX;
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * The value is stored without clamping. Values outside 0 to total only change how many bars
     * get the progress color.
     */
    public void setProcess(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }
}
