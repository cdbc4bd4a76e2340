/*
 * A TextView that reports itself focused for as long as it is attached to a window, so marquee
 * scrolling, which TextView runs only for a focused or selected view, keeps going without real
 * focus.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public boolean focused;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void onAttachedToWindow() {
        // Set before super so focus is already reported while attach handling runs.
        focused = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        focused = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
    }
}
