/*
 * The constructor limits input to four digits, hides the cursor, background and real text, and
 * watches text changes. onDraw splits the width into four equal cells, draws an underline in each,
 * and draws a bullet for every typed digit. The watcher calls onComplete once the length reaches
 * four and onIncomplete for any shorter text, including the empty text set by refresh(). Text
 * colour changes go to textPaint instead of the TextView.
 */
package com.tortemex.news2.antiaddiction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The teen-mode password field: four digits, each drawn in its own cell over a line; the line of
 * the cell being typed takes the focus colour. The listener hears when all four digits are in,
 * and when the input is short of four again.
 */
public class VerifyEditText extends AppCompatEditText {
    /**
     * Drives the input filter, the completeness check and the number of drawn cells.
     */
    public static final int LENGTH = 4;

    public interface InputCompleteListener {
        void onComplete(VerifyEditText editText, String content);

        void onIncomplete(VerifyEditText editText, String content);
    }

    public InputCompleteListener inputCompleteListener;
    /**
     * Both colours can be changed through setters, which invalidate so the lines are redrawn.
     */
    public int focusColor = Color.RED;
    public int defaultColor = Color.LTGRAY;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number-password type brings up a numeric keyboard and masks the input.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // 48 dp in pixels; at density 3 this is 144 px.
        setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        // textPaint copies the colour and size before the real text turns transparent;
        // super.setTextColor is used there so the override does not send TRANSPARENT to textPaint.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize());
        // 2 dp line; at density 3 the stroke is 6 px.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // The digits are drawn by onDraw, one a cell; the plain text stays unseen.
        super.setTextColor(Color.TRANSPARENT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputCompleteListener == null) {
                    return;
                }
                // A length of four counts as complete; the length filter keeps typed input from
                // going past it.
                if (s.length() >= LENGTH) {
                    inputCompleteListener.onComplete(VerifyEditText.this, s.toString());
                } else {
                    inputCompleteListener.onIncomplete(VerifyEditText.this, s.toString());
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getContent() {
        // Never null, so onDraw can read the length directly.
        return getText() == null ? "" : getText().toString();
    }

    /** Clears the digits and asks for input again. */
    public void refresh() {
        // Setting "" fires the watcher, so the listener gets onIncomplete with an empty string.
        setText("");
        requestInputFocus();
    }

    public void requestInputFocus() {
        requestFocus();
        showKeyboard();
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setFocusColor(int color) {
        focusColor = color;
        invalidate();
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        // Field initializers run only after the super constructor returns, so that early call is
        // dropped; the constructor copies the colour into textPaint itself.
        if (textPaint == null) {
            // Called while TextView itself is being built.
            return;
        }
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        String content = getContent();
        // Example: a 400 px wide field gives 100 px cells and a gap of about 16.7 px, so the first
        // line runs from about 16.7 to 83.3.
        float cell = (float) getWidth() / LENGTH;
        float gap = cell / 6;
        // Centres the glyph vertically: ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline below the middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < LENGTH; i++) {
            float left = i * cell;
            // The lit cell is min(length, 3): with two digits the third cell is lit, and with four
            // the last one stays lit; no cell is lit without focus.
            linePaint.setColor(i == Math.min(content.length(), LENGTH - 1) && hasFocus() ? focusColor : defaultColor);
            // The line is raised by its stroke width from the bottom so it is not clipped.
            canvas.drawLine(left + gap, getHeight() - linePaint.getStrokeWidth(), left + cell - gap,
                    getHeight() - linePaint.getStrokeWidth(), linePaint);
            if (i < content.length()) {
                // A bullet marks each typed digit; the digits themselves are never drawn.
                canvas.drawText("\u2022", left + cell / 2, baseline, textPaint);
            }
        }
    }
}
