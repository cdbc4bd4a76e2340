package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layer over an article that asks to confirm closing the floating comments.
 */
public class CommentConfirmCloseView extends RelativeLayout {

    /** The statistic id of the article the layer stands over, reported with the close. */
    public String staticId;

    public CommentConfirmCloseView(Context context) {
        super(context);
    }

    public CommentConfirmCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
