package com.tortemex.news2.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows long text shrunk to a few lines and expands it in full on toggle. The
 * state is EXPAND_NONE for text that fits, or SHRINK / EXPAND for text that does not.
 */
public class CollapsibleTextView extends AppCompatTextView {
    public static final int EXPAND_NONE = 0;
    public static final int SHRINK = 1;
    public static final int EXPAND = 2;
    public static final int SHRINK_LINES = 4;

    public int expandState = SHRINK;
    public OnExpandListener expandListener;
    /** The width the text will have, for laying it out before the view is measured. */
    public int futureWidth;
    /** A tap expands or shrinks the text before the click listener hears it. */
    public boolean selfClick;

    public CollapsibleTextView(Context context) {
        super(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    public void setExpandState(int expandState) {
        this.expandState = expandState;
    }

    /**
     * Shows text laid out at width (when not positive: the future width, else the view's width), in
     * the given state; text
     * that fits in SHRINK_LINES lines gets EXPAND_NONE.
     */
    public void setContent(CharSequence text, int width, int state) {
        setText(text);
        int available = (width > 0 ? width : futureWidth > 0 ? futureWidth : getWidth()) - getPaddingLeft() - getPaddingRight();
        if (available > 0 && lineCount(text, available) <= SHRINK_LINES) {
            expandState = EXPAND_NONE;
        } else {
            expandState = state == EXPAND ? EXPAND : SHRINK;
        }
        applyState();
    }

    /** Whether the text is longer than the shrunk lines, so that expanding shows more. */
    public boolean canExpand() {
        return expandState != EXPAND_NONE;
    }

    public void setFutureTextViewWidth(int futureWidth) {
        this.futureWidth = futureWidth;
    }

    public void setmSelfClick(boolean selfClick) {
        this.selfClick = selfClick;
    }

    @Override
    public boolean performClick() {
        if (selfClick) {
            toggle();
        }
        return super.performClick();
    }

    public void setCollapsibleText(CharSequence text, int width, int state) {
        setContent(text, width, state);
    }

    /**
     * Back to the shrunk look, as set by setExpandState.
     */
    public void reset() {
        applyState();
    }

    /**
     * Expands shrunk text or shrinks expanded text, and tells the listener.
     */
    public void toggle() {
        if (expandState == SHRINK) {
            expandState = EXPAND;
            applyState();
            if (expandListener != null) {
                expandListener.onExpand(this);
            }
        } else if (expandState == EXPAND) {
            expandState = SHRINK;
            applyState();
            if (expandListener != null) {
                expandListener.onShrink(this);
            }
        }
    }

    public final void applyState() {
        setMaxLines(expandState == SHRINK ? SHRINK_LINES : Integer.MAX_VALUE);
    }

    public final int lineCount(CharSequence text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .build()
                .getLineCount();
    }

    public interface OnExpandListener {
        void onExpand(CollapsibleTextView textView);

        void onShrink(CollapsibleTextView textView);
    }
}
