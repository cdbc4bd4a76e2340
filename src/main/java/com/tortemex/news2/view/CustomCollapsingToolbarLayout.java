/*
 * A CollapsingToolbarLayout that adds nothing to its parent, so the question-and-answer detail
 * layout can refer to it by its own view class name.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * The collapsing header of the question-and-answer detail page.
 */
public class CustomCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public CustomCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CustomCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
