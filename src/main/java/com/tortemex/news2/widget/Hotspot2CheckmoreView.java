package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The "check more" row at the foot of a hotspot card, given in the layout.
 */
public class Hotspot2CheckmoreView extends RelativeLayout {

    public Hotspot2CheckmoreView(Context context) {
        super(context);
    }

    public Hotspot2CheckmoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
