package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The follow bar at the bottom of a self-media page.
 */
public class WeMediaBottomLayout extends LinearLayout {

    public WeMediaBottomLayout(Context context) {
        super(context);
    }

    public WeMediaBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
