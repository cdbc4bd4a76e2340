/*
 * The zoom matrix holds the user's zoom and pan, and scale tracks the zoom factor, kept between 1
 * and MAX_SCALE. applyZoom puts a fit-and-centre matrix first and the zoom matrix after it, then
 * sets the result as the image matrix. Every touch goes to both gesture detectors.
 */
package com.tortemex.news2.localalbum.ui.photo_view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms with two fingers or a double tap, from 1x to MAX_SCALE, and pans while
 * zoomed.
 */
public class PhotoView extends AppCompatImageView {
    public static final float MAX_SCALE = 3f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Applied after the fit matrix, so its scale focus and translation are in view pixels.
     */
    public final Matrix zoom = new Matrix();
    public float scale = 1f;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, a double tap goes back to the fitted image; otherwise it zooms 2x
                // about the tapped point.
                if (scale > 1f) {
                    resetScale();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only while zoomed; at 1x the scroll is left unhandled.
                if (scale > 1f) {
                    zoom.postTranslate(-distanceX, -distanceY);
                    applyZoom();
                    return true;
                }
                return false;
            }
        });
    }

    public final void zoomBy(float factor, float focusX, float focusY) {
        // Example: at scale 2 a factor of 2 is clamped to a target of 3, so the factor becomes 1.5
        // and the matrix grows only to 3x.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        zoom.postScale(factor, factor, focusX, focusY);
        // Back at 1x, the reset also drops any pan, so the image is centred again.
        if (scale == 1f) {
            zoom.reset();
        }
        applyZoom();
    }

    public final void applyZoom() {
        setScaleType(ScaleType.MATRIX);
        Matrix base = new Matrix();
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            // fit is the smaller of the width and height ratios. Example: a 500x500 image in a
            // 1000x500 view gives fit 1 and an x offset of 250.
            float fit = Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(),
                    (float) getHeight() / getDrawable().getIntrinsicHeight());
            base.setScale(fit, fit);
            base.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * fit) / 2f,
                    (getHeight() - getDrawable().getIntrinsicHeight() * fit) / 2f);
        }
        base.postConcat(zoom);
        setImageMatrix(base);
    }

    /**
     * Back to 1x, the whole image in view.
     */
    public void resetScale() {
        scale = 1f;
        zoom.reset();
        // FIT_CENTER ignores the image matrix. applyZoom is not called here; the next zoom sets
        // MATRIX again.
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // gestureDetector is called first in the || expression, so it sees every event even when
        // scaling handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        // While zoomed, the parent is asked not to intercept touches, so pans stay in this view.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }
}
