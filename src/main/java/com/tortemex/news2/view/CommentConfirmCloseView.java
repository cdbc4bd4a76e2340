package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layer over an article that asks to confirm closing the floating comments.
 */
public class CommentConfirmCloseView extends RelativeLayout {

    public CommentConfirmCloseView(Context context) {
        super(context);
    }

    public CommentConfirmCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
