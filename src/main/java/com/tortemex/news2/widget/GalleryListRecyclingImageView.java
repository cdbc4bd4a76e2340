/*
 * Sizes its height from its width, draws an overlay drawable over the rounded image and falls back
 * to a placeholder. Layout attributes supply ratio, placeholder and overlay. loadImageWithOptions
 * builds a request through HeadImageRequests, using the placeholder as both loading and error
 * image, and hands it to ImageLoader2 with this view as target. setImageDrawable then filters what
 * arrives: it ignores drawables once the hosting activity is destroyed and turns a null into the
 * placeholder.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ImageCropInfo;

import java.lang.ref.SoftReference;

import unnamed.HeadImageRequests;
import unnamed.ImageLoader2;
import com.bumptech.glide.request.RequestListener;
import unnamed.ViewUtils;

/**
 * 本类实现了以特定的ratio比例显示并在onDraw()中添加了圆角颜色边框drawableResId。
 */
public class GalleryListRecyclingImageView extends RoundImageView {

	/**
	 * 图片加载成功前的占位图
	 */
	public int placeholderResId;
	/**
	 * 除RoundImageView在矩形图片的圆角外，还可根据drawableResId进行原角或圆角边框的绘制
	 */
	public int drawableResId;
	/**
	 * Height divided by width; a negative value, the default, keeps the normal measuring.
	 */
	public float ratio = -1f;
	public HeadImageRequests request;
	/**
	 * Soft reference, so the overlay can be reclaimed under memory pressure; getCachedDrawable
	 * reloads it when cleared.
	 */
	public SoftReference<Drawable> cachedDrawable;

	public GalleryListRecyclingImageView(Context context) {
		this(context, null);
	}

	public GalleryListRecyclingImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryListRecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChannelListImageViewIndicator);
		// Styleable indices are 0 overlay, 1 placeholder and 2 ratio; missing attributes give -1
		// for the ratio and 0 for the resources, where 0 means none.
		ratio = a.getFloat(2,-1f);
		setPlaceholderResId(a.getResourceId(1, 0));
		setDrawableResId(a.getResourceId(0, 0));
		a.recycle();
	}

	public void setDrawableResId(int drawableResId) {
		this.drawableResId = drawableResId;
		if (drawableResId != 0) {
			setStrokeWidth(0);
		}
	}

	public void setPlaceholderResId(int placeholderResId) {
		// Zero is ignored, so once a placeholder is set it can be replaced but never cleared.
		if (placeholderResId != 0) {
			this.placeholderResId = placeholderResId;
		}
	}

	public void setDefaultImage(int placeholderResId) {
		setPlaceholderResId(placeholderResId);
	}

	public final Drawable getCachedDrawable() {
		// Returns null when drawableResId is 0 and nothing is cached.
		if (cachedDrawable == null || cachedDrawable.get() == null) {
			if (drawableResId != 0) {
				cachedDrawable = new SoftReference<>(ContextCompat.getDrawable(getContext(),drawableResId));
			}
		}
		return (cachedDrawable != null && cachedDrawable.get() != null) ? cachedDrawable.get() : null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Drawable selfDrawable = null;
		if (drawableResId != 0) {
			selfDrawable = getCachedDrawable();
			if (selfDrawable != null) {
				// Bounds follow the measured size on every draw, and drawing after super.onDraw
				// puts the overlay over the image.
				selfDrawable.setBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
			}
		}
		super.onDraw(canvas);
		if (selfDrawable != null) {
			selfDrawable.draw(canvas);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (ratio<0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else {
			// Example: width 300 with ratio 0.5625 measures 300 by 168, with 168.75 truncated; the
			// height spec is not consulted.
			setMeasuredDimension(width, (int) (width * ratio));
		}
	}

	public boolean showPlaceholder() {
		if (placeholderResId != 0) {
			// The return value tells setImageDrawable whether a placeholder was applied.
			setImageResource(placeholderResId);
			return true;
		}
		return false;
	}


	public void loadImage(String url, RequestListener<Drawable> listener) {
		loadImageWithOptions(url, listener, null,null);
	}

	public void loadImageWithOptions(String url, RequestListener<Drawable> listener, @Nullable Fragment fragment, ImageCropInfo imageCropInfo){
		// An empty or null URL shows the placeholder, if any, without starting a request.
		if(TextUtils.isEmpty(url)){
			showPlaceholder();
		} else {
			// 请求图片
			HeadImageRequests.HeadImageRequest builder = new HeadImageRequests.HeadImageRequest(getContext(), url);
			builder.setFragment(fragment);
			builder.setTarget(this);
			builder.setPlaceholder(placeholderResId);
			builder.setErrorImage(placeholderResId);
			builder.setListener(listener);
			builder.setCropInfo(imageCropInfo);
			builder.setRoundOptions(getRoundOptions());
			request = builder.build();
			ImageLoader2.load(request);
		}
	}

	// 加载裁剪后的图片
	public void setImageCropInfo(ImageCropInfo imageCropInfo){
		// A null crop info gives a null URL, which takes the placeholder path.
		String mUrl = null;
		if (imageCropInfo != null) {
			mUrl = imageCropInfo.getUrl();
		}
		loadImageWithOptions(mUrl, null, null, imageCropInfo);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Context checks come first, so nothing is set on the view of a destroyed activity, not
		// even a placeholder.
		if (getContext() == null || (getContext() instanceof Activity && ViewUtils.isActivityDestroyed((Activity) getContext()))) {
			return;
		}
		if (drawable == null && showPlaceholder()) {
			return;
		}
		// With no placeholder, a null drawable still reaches the superclass and clears the image.
		super.setImageDrawable(drawable);
	}

	// setImageDrawable有activity是否已经销毁的判断
	public void setImageUrl(String url) {
		loadImageWithOptions(url, null, null,null);
	}

	/**
	 * 给定寻显示的比例
	 * @param ratio 高度与宽度之比
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

}
