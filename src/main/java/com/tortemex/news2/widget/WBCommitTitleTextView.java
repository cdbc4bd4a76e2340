package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title text of a weibo-style feed card.
 */
public class WBCommitTitleTextView extends AppCompatTextView {

    public WBCommitTitleTextView(Context context) {
        super(context);
    }

    public WBCommitTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
