/*
 * The watcher added in init calls updateClearIcon on every text change. That puts mClearDrawable
 * in the end compound slot while there is text and empties the slot otherwise. A touch released
 * over the icon clears the text, and the same watcher then hides the icon.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit box with a clear icon at its end, shown while it holds text; a tap on the icon empties
 * it.
 */
public class ClearEditText extends AppCompatEditText {

    public Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The clear icon; it needs its bounds set.
     */
    public void setmClearDrawable(Drawable clearDrawable) {
        mClearDrawable = clearDrawable;
        updateClearIcon();
    }

    public void setMaxLength(int maxLength) {
        // This replaces any filters set before, keeping only the length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public final void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = getText() != null && getText().length() > 0 ? mClearDrawable : null;
        // Slot 2 is the right drawable; the other three slots are kept as they are.
        setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a band the icon's width inside the right padding. With a 600-pixel view,
        // 20 pixels of padding and a 40-pixel icon, a release at x 540 or more clears the text.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mClearDrawable != null
                && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            // The release is consumed, so the base touch handling never sees it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
