/*
 * Cycles through a set of child views, switching every 3500 ms with vertical in and out
 * animations. setViews replaces all children and starts flipping at once.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.ifext.newvideo.R;

import java.util.List;

public class VerticalMarqueeView extends ViewFlipper {
    public VerticalMarqueeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnimations(context);
    }

    public final void initAnimations(Context context) {
        setFlipInterval(3500);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.vertical_marquee_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.vertical_marquee_out));
    }

    /**
     * A null or empty list throws IllegalArgumentException, and the current children are left
     * untouched.
     */
    public void setViews(List<View> list) {
        if (list == null || list.size() == 0) {
            throw new IllegalArgumentException("views must not be null or size equal 0");
        }
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            addView(list.get(i));
        }
        startFlipping();
    }
}
