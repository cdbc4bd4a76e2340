/*
 * Builds a horizontal title bar in code with four children in order: back, close, a title that
 * takes the leftover width, and share. Each button forwards its click with the tapped view to
 * clickListener, and a tap is ignored while no listener is set. setBackEnabled shows or hides
 * close, while setOptionEnabled and setShareVisible control share.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ifext.newvideo.R;

/**
 * The title bar of a web page: back, close (shown once the page has history to go back through),
 * the page title, and share.
 */
public class WebTopBar extends LinearLayout {

    public final TextView backButton;
    public final TextView closeButton;
    public final TextView titleView;
    public final TextView shareButton;
    public WebTopBarClickListener clickListener;

    public WebTopBar(Context context) {
        this(context, null);
    }

    public WebTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Back and close are square buttons of 40 dp, converted here to pixels for the current
        // screen; share takes this height but wraps its width.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        backButton = button(context, "\u2039");
        backButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBackClick(v);
            }
        });
        addView(backButton, new LayoutParams(size, size));
        closeButton = button(context, "\u00d7");
        // Close stays hidden until setBackEnabled(true).
        closeButton.setVisibility(GONE);
        closeButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCloseClick(v);
            }
        });
        addView(closeButton, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title fill what the buttons leave, and its single line
        // ends with an ellipsis when it is too long.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        shareButton = button(context, context.getString(R.string.web_top_bar_share));
        // Share shows a word instead of a symbol, so it drops from the 22 sp that button sets to
        // 14 sp.
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        shareButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onShareClick(v);
            }
        });
        addView(shareButton, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
    }

    public final TextView button(Context context, String word) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return button;
    }

    public void setWebTopBarClickListener(WebTopBarClickListener listener) {
        clickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * True when the page can go back, which also offers closing it at once.
     */
    public void setBackEnabled(boolean enabled) {
        // Only close changes here; back stays shown.
        closeButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Whether sharing is offered now, such as once the page has loaded.
     */
    public void setOptionEnabled(boolean enabled) {
        shareButton.setEnabled(enabled);
        // Disabling stops clicks, and alpha 0.4 shows share dimmed.
        shareButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setShareVisible(boolean visible) {
        shareButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface WebTopBarClickListener {
        void onBackClick(View view);

        void onCloseClick(View view);

        void onShareClick(View view);
    }
}
