package com.tortemex.news2.widget.parallax_viewpager;

import android.content.Context;

/**
 * The focus pictures at the head of a news channel.
 */
public class IfengSlideView extends SlideHeaderView {

    public IfengSlideView(Context context) {
        super(context);
    }

    public void setHeadVisible(boolean visible) {
        setHeaderVisible(visible);
    }

    public void startAutoPlay() {
        startAutoScroll();
    }
}
