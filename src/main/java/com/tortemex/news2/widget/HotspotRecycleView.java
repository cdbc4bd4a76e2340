package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal list of the short-video and hotspot cards.
 */
public class HotspotRecycleView extends RecyclerView {

    public HotspotRecycleView(Context context) {
        super(context);
    }

    public HotspotRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
