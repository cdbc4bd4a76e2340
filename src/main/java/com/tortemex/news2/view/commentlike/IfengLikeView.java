package com.tortemex.news2.view.commentlike;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ClickGestureManager;

/**
 * A like button: a red disc once liked, a grey ring before. Taps and held combos that reach it
 * through its gesture manager go to the like click listener.
 */
public class IfengLikeView extends AppCompatImageView {
    public static final int LIKED_COLOR = 0xFFF54343;
    public static final int UNLIKED_COLOR = 0xFF9E9E9E;

    public View.OnClickListener likeClickListener;
    public boolean liked;
    public int viewLocation;
    public final ClickGestureManager gestureManager = new ClickGestureManager(this::performLikeClick);

    public IfengLikeView(Context context) {
        this(context, null);
    }

    public IfengLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> performLikeClick());
        setLikeButtonImageSource(false);
    }

    /**
     * Shows the liked or the not-liked look.
     */
    public void setLikeButtonImageSource(boolean liked) {
        this.liked = liked;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setSize(48, 48);
        if (liked) {
            shape.setColor(LIKED_COLOR);
        } else {
            shape.setStroke(4, UNLIKED_COLOR);
        }
        setImageDrawable(shape);
    }

    public void setLikeClickListener(View.OnClickListener listener) {
        likeClickListener = listener;
    }

    /**
     * Where the button sits (-1 when not set), for callers that place it.
     */
    public void setViewLocation(int location) {
        viewLocation = location;
    }

    public ClickGestureManager getClickOrComboOrLongPressManager() {
        return gestureManager;
    }

    public final void performLikeClick() {
        if (likeClickListener != null) {
            likeClickListener.onClick(this);
        }
    }
}
