/*
 * Draws a progress bar behind the layout's child views. dispatchDraw fills from the left edge to
 * progress times the width in currentColor, paints the remaining width in backgroundColor, and
 * only then lets the layout draw its children on top. setProgress takes a fraction and triggers a
 * relayout and a redraw.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ifext.newvideo.R;

import unnamed.DensityUtil;
import unnamed.ThemeUtil;

public class DownloadProgress extends RelativeLayout {

	public int currentColor;
	public int backgroundColor;
	public Paint paint;
	/**
	 * Fraction of the bar that is filled, kept between 0 and 1 by setProgress.
	 */
	public double progress;
	/**
	 * When true the bar is barHeight tall; when false it fills the view's full height.
	 */
	public boolean heightFlag = true;
	public int barHeight;

	public DownloadProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public final void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		if (attrs != null) {
			heightFlag = attrs.getAttributeBooleanValue(null, "height_flag", true);
			barHeight = DensityUtil.dpToPx(3.0F);
			currentColor = getResources().getColor(R.color.cache_current_progress);
			// The unfilled part takes a separate color in night mode.
			int backgroundColorResId = ThemeUtil.isNightMode()
					?R.color.cache_progress_night_color:R.color.cache_all_progress;
			backgroundColor = getResources().getColor(backgroundColorResId);
		} else {
			currentColor = getResources().getColor(R.color.color_CCCCCC);
			backgroundColor = getResources().getColor(R.color.transparent_gray);
		}
	}

	public void setCurrentColor(int currentColor) {
		this.currentColor = currentColor;
	}

	/**
	 * 设置当前进度
	 */
	public void setProgress(double progress) {
		// Values outside 0 to 1 are dropped silently, so the previous progress stays drawn.
		if (progress > 1 || progress < 0) {
			return;
		}
		this.progress = progress;
		requestLayout();
		invalidate();
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// 绘制当前进度
		paint.setColor(currentColor);
		int currentWidth = 0;
		if (progress != 0 && getWidth() != 0) {
			// Example: width 400 and progress 0.25 give a 100 px filled part; the cast truncates
			// fractions of a pixel.
			currentWidth = (int) (getWidth() * progress);
		}

		int progressHeight = heightFlag ? barHeight : getHeight();
		canvas.drawRect(0, 0, currentWidth, progressHeight, paint);

		// 绘制总进度
		paint.setColor(backgroundColor);
		int allWidth = getWidth();
		canvas.drawRect(currentWidth, 0, allWidth, progressHeight, paint);
		super.dispatchDraw(canvas);
	}

	public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
}
