package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager the app's tabbed pages use.
 */
public class UniversalViewPager extends ViewPager {

    public UniversalViewPager(Context context) {
        super(context);
    }

    public UniversalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
