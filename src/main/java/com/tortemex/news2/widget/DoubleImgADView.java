package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ImageLoader2;

/**
 * An ad made of two images side by side.
 */
public class DoubleImgADView extends LinearLayout {

    public final GalleryListRecyclingImageView firstImage;
    public final GalleryListRecyclingImageView secondImage;

    public DoubleImgADView(Context context) {
        this(context, null);
    }

    public DoubleImgADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        firstImage = new GalleryListRecyclingImageView(context);
        secondImage = new GalleryListRecyclingImageView(context);
        for (GalleryListRecyclingImageView image : new GalleryListRecyclingImageView[]{firstImage, secondImage}) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Shows the placeholders in place of the images.
     */
    public void resetImages() {
        firstImage.setImageDrawable(null);
        secondImage.setImageDrawable(null);
    }

    /**
     * Stops the loads and drops the images, for a recycled row.
     */
    public void releaseImages() {
        ImageLoader2.release(getContext(), firstImage);
        ImageLoader2.release(getContext(), secondImage);
    }
}
