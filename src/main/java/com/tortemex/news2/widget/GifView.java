/*
 * Starts or stops an animated drawable whenever this view or any ancestor changes visibility.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that plays its animated drawable while it is shown and stops it when hidden.
 */
public class GifView extends AppCompatImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only drawables that implement Animatable are driven; a still bitmap passes through
        // untouched.
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            // isShown checks this view and every ancestor, so hiding a parent stops the animation
            // even when changedView is not this view.
            if (isShown()) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }
}
