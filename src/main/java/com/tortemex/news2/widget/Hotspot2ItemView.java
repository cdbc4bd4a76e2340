package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The body of a hotspot card: its title row and items, given in the layout.
 */
public class Hotspot2ItemView extends LinearLayout {

    public Hotspot2ItemView(Context context) {
        super(context);
    }

    public Hotspot2ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
