package com.tortemex.news2.widget.focus_pic;

import android.content.Context;

import com.tortemex.news2.widget.parallax_viewpager.SlideHeaderView;

/**
 * The hot pictures at the head of a channel, in place of its focus pictures.
 */
public class FocusHotPicsView extends SlideHeaderView {

    public FocusHotPicsView(Context context) {
        super(context);
    }
}
