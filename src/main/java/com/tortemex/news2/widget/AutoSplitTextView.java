package com.tortemex.news2.widget;

import android.content.Context;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that breaks plain text at the last character that fits a line, so that a line of
 * mixed Chinese and Latin text is filled to the edge instead of wrapping early at a word.
 */
public class AutoSplitTextView extends AppCompatTextView {

    public CharSequence rawText;
    public boolean splitting;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!splitting) {
            rawText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || rawText == null || rawText instanceof Spanned) {
            return;
        }
        String split = splitText(rawText.toString(), getPaint(), available);
        if (!split.contentEquals(getText())) {
            splitting = true;
            setText(split);
            splitting = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Puts a line break before each character that would pass the width; existing line breaks
     * stay.
     */
    public static String splitText(String text, TextPaint paint, float width) {
        StringBuilder out = new StringBuilder();
        String[] lines = text.replace("\r", "").split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (paint.measureText(line) <= width) {
                out.append(line);
            } else {
                float lineWidth = 0;
                for (int k = 0; k < line.length(); ) {
                    String c = line.substring(k, line.offsetByCodePoints(k, 1));
                    k += c.length();
                    lineWidth += paint.measureText(c);
                    if (lineWidth <= width) {
                        out.append(c);
                    } else {
                        out.append('\n');
                        lineWidth = paint.measureText(c);
                        out.append(c);
                    }
                }
            }
            if (i < lines.length - 1) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}
