package com.tortemex.news2.comment.new_comment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The drag-to-close body of a dialog sheet; see CommentSlidingLayout.
 */
public class DialogSlidingLayout extends CommentSlidingLayout {

    public DialogSlidingLayout(Context context) {
        super(context);
    }

    public DialogSlidingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
