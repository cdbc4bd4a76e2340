package com.tortemex.news2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tortemex.news2.util.FontSize;

/**
 * A slider with one stop for each font size. A tap or drag moves the thumb to the nearest stop,
 * and a stop reached on release is reported by the font size's name.
 */
public class SetTextSizeView extends View {
    public static final int LINE_COLOR = 0xFFBDBDBD;
    public static final int THUMB_COLOR = 0xFFF54343;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int currentProgress;
    public OnPointResultListener listener;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the thumb on stop progress, the position of a font size.
     */
    public void setCurrentProgress(int progress) {
        currentProgress = Math.max(0, Math.min(stopCount() - 1, progress));
        invalidate();
    }

    public final int stopCount() {
        return Math.max(1, FontSize.values().length);
    }

    public final float radius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    public final float stopX(int index) {
        float start = getPaddingLeft() + radius();
        float end = getWidth() - getPaddingRight() - radius();
        return stopCount() == 1 ? start : start + (end - start) * index / (stopCount() - 1);
    }

    public final int nearestStop(float x) {
        int best = 0;
        for (int i = 1; i < stopCount(); i++) {
            if (Math.abs(stopX(i) - x) < Math.abs(stopX(best) - x)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            currentProgress = nearestStop(event.getX());
            invalidate();
            if (action == MotionEvent.ACTION_UP && listener != null && FontSize.values().length > 0) {
                listener.onPointResult(FontSize.values()[currentProgress].toString());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(LINE_COLOR);
        canvas.drawLine(stopX(0), y, stopX(stopCount() - 1), y, paint);
        for (int i = 0; i < stopCount(); i++) {
            canvas.drawCircle(stopX(i), y, radius() / 3, paint);
        }
        paint.setColor(THUMB_COLOR);
        canvas.drawCircle(stopX(currentProgress), y, radius(), paint);
    }

    public interface OnPointResultListener {
        void onPointResult(String currentState);
    }

    /**
     * The same listener under the name pages use: told the chosen font size's name.
     */
    public interface OnTextSizeChangeListener extends OnPointResultListener {
        void onTextSizeChange(String size);

        @Override
        default void onPointResult(String currentState) {
            onTextSizeChange(currentState);
        }
    }

    /**
     * The same listener as a font size sheet's: told the text to show for the chosen size.
     */
    public interface OnSizeSelectedListener extends OnPointResultListener {
        void onSizeSelected(String toastText);

        @Override
        default void onPointResult(String currentState) {
            onSizeSelected(currentState);
        }
    }
}
