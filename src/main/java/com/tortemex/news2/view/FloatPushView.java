/*
 * A FrameLayout with no behaviour of its own, used by the layout as the floating push notice's
 * root.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the floating push notice.
 */
public class FloatPushView extends FrameLayout {

    public FloatPushView(Context context) {
        super(context);
    }

    public FloatPushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
