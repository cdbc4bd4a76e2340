package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One target in a share panel: an icon over a label, with an optional small icon on its upper
 * right corner. The layout gives the icon as android:src and the label as android:text. Share
 * panels hold it as a RelativeLayout.
 */
public class ShareItem extends RelativeLayout {
    public static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public final ImageView iconView;
    public final ImageView cornerView;
    public final TextView labelView;

    public ShareItem(Context context) {
        this(context, null);
    }

    public ShareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout iconFrame = new FrameLayout(context);
        iconFrame.setId(generateViewId());
        iconView = new ImageView(context);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        cornerView = new ImageView(context);
        cornerView.setVisibility(GONE);
        iconFrame.addView(cornerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_HORIZONTAL);
        addView(iconFrame, iconParams);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(BELOW, iconFrame.getId());
        labelParams.addRule(CENTER_HORIZONTAL);
        addView(labelView, labelParams);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            iconView.setImageDrawable(a.getDrawable(0));
            labelView.setText(a.getText(1));
            a.recycle();
        }
    }

    /** Full icon when the target can share, dimmed when it cannot. */
    public void setImgAlpha(boolean available) {
        iconView.setAlpha(available ? 1f : 0.4f);
    }

    public void setImg(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        labelView.setText(text);
    }

    /**
     * Shows a corner icon; 0 hides it.
     */
    public void setShareRightTopIcon(int resId) {
        if (resId == 0) {
            cornerView.setVisibility(GONE);
        } else {
            cornerView.setImageResource(resId);
            cornerView.setVisibility(VISIBLE);
        }
    }
}
