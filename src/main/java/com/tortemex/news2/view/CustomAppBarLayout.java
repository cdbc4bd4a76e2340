/*
 * An AppBarLayout with no behaviour of its own, so the question-and-answer detail layout can name
 * it as its own view class.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The app bar of the question-and-answer detail page.
 */
public class CustomAppBarLayout extends AppBarLayout {

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
