/*
 * Draws a progress ring: a thin inner circle, and a thicker outer arc that starts at the top and
 * sweeps in proportion to progress/max. The ring's size is scaled by animProgress, which
 * ProgressAnimator moves in two timed legs by posting itself every 10 ms. In indeterminate mode
 * the arc is always full, and the whole ring is scaled by progress/max instead. Progress, colours
 * and stroke widths survive state saving through SavedState; max is not saved.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public class CircleProgressBar extends View {
    public Paint paint;
    public int outterColor;
    public int innerColor;
    public int max;
    public int progress;
    /**
     * Size factor for the ring; 1 is the full drawing size.
     */
    public float animProgress;
    public int outterStrokeWidth;
    public int innerStrokeWidth;
    public boolean onlyIndeterminate;

    /**
     * Drawable area inside the padding, computed in onMeasure and used by onDraw.
     */
    public int contentWidth;
    public int contentHeight;
    public ProgressAnimator animator;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Sets the defaults first, then lets layout attributes override them. Max is applied before
     * progress, so the progress is clamped against the new max; the local progress variable is
     * reused for both reads.
     */
    public final void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        max = 100;
        progress = 0;
        animProgress = 1f;
        onlyIndeterminate = false;
        outterStrokeWidth = 3;
        innerStrokeWidth = 1;
        outterColor = Color.RED;
        innerColor = Color.LTGRAY;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.CircleProgressBar);

            int progress = array.getInt(
                    0,
                    100);
            this.setMax(progress);

            progress = array.getInt(
                    1,
                    0);
            this.setProgress(progress);

            this.setOutterColor(array.getColor(
                    4,
                    Color.RED));

            this.setInnerColor(array.getColor(
                    2,
                    Color.LTGRAY));

            this.setOutterStrokeWidth(array.getDimensionPixelSize(
                    5,
                    3));

            this.setInnerStrokeWidth(array.getDimensionPixelSize(
                    3,
                    1));

            array.recycle();
        }
    }

    /**
     * Removes any pending animator frame so no more callbacks run for a detached view; paint is
     * dropped, and onDraw recreates it if the view draws again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            removeCallbacks(animator);
        }
        paint = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop()
                - getPaddingBottom();
    }

    @Override
    synchronized public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int outWidth = (int) (contentWidth / 1.2f * animProgress);
        int outHeight = (int) (contentHeight / 1.2f * animProgress);

        canvas.translate((contentWidth - outWidth) / 2,
                (contentHeight - outHeight) / 2);

        RectF rf = new RectF(outterStrokeWidth, outterStrokeWidth, outWidth
                - outterStrokeWidth * 2, outHeight - outterStrokeWidth * 2);
        int centX = (int) rf.centerX();
        int centY = (int) rf.centerY();
        // Indeterminate mode shrinks the whole ring around its centre, for example to 40% size at
        // progress 40 of 100.
        if (onlyIndeterminate) {
            float di = (float) progress / max;
            canvas.scale(di, di, centX, centY);
        }

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setStrokeWidth(innerStrokeWidth);
        paint.setColor(innerColor);
        canvas.drawCircle(centX, centY, centX - outterStrokeWidth, paint);

        paint.setColor(outterColor);
        paint.setStrokeWidth(outterStrokeWidth);
        canvas.drawArc(rf,
                -90,
                (float) (onlyIndeterminate ? max : progress) / max * 360f,
                false,
                paint);
    }

    public int getInnerColor() {
        return innerColor;
    }

    public float getInnerStrokeWidth() {
        return innerStrokeWidth;
    }

    synchronized public int getMax() {
        return max;
    }

    public int getOutterColor() {
        return outterColor;
    }

    public float getOutterStrokeWidth() {
        return outterStrokeWidth;
    }

    synchronized public int getProgress() {
        return progress;
    }


    /**
     * Expects the SavedState written by onSaveInstanceState. Since max is not saved, the restored
     * progress is clamped against whatever max the view already has.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
        setOutterColor(ss.outterColor);
        setInnerColor(ss.innerColor);
        setOutterStrokeWidth(ss.outterStrokeWidth);
        setInnerStrokeWidth(ss.innerStrokeWidth);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = progress;
        ss.outterColor = this.outterColor;
        ss.innerColor = this.innerColor;
        ss.outterStrokeWidth = this.outterStrokeWidth;
        ss.innerStrokeWidth = this.innerStrokeWidth;
        return ss;
    }

    /**
     * This setter and the other colour and width setters skip invalidation when the value is
     * unchanged; postInvalidate lets them be called from any thread.
     */
    public void setInnerColor(int innerColor) {
        if (this.innerColor != innerColor) {
            this.innerColor = innerColor;
            postInvalidate();
        }
    }

    public void setInnerStrokeWidth(int innerStrokeWidth) {
        if (this.innerStrokeWidth != innerStrokeWidth) {
            this.innerStrokeWidth = innerStrokeWidth;
            postInvalidate();
        }
    }

    /**
     * Negative values become 0, and a progress above the new max is lowered to it; for example,
     * setMax(50) with progress 80 leaves progress at 50. The redraw is posted before the clamp,
     * but it runs later and sees the clamped value.
     */
    synchronized public void setMax(int max) {
        if (max != this.max) {
            if (max < 0) {
                max = 0;
            }
            this.max = max;
            postInvalidate();

            if (progress > max) {
                progress = max;
            }
        }
    }

    /**
     * @param onlyIndeterminate the onlyIndeterminate to set
     */
    public void setOnlyIndeterminate(boolean onlyIndeterminate) {
        if (this.onlyIndeterminate != onlyIndeterminate) {
            this.onlyIndeterminate = onlyIndeterminate;
            postInvalidate();
        }
    }

    public void setOutterColor(int outterColor) {
        if (this.outterColor != outterColor) {
            this.outterColor = outterColor;
            postInvalidate();
        }
    }

    public void setOutterStrokeWidth(int outterStrokeWidth) {
        if (this.outterStrokeWidth != outterStrokeWidth) {
            this.outterStrokeWidth = outterStrokeWidth;
            postInvalidate();
        }
    }

    /**
     * Clamps into 0..max: with max 100, 150 becomes 100 and -5 becomes 0. Unlike the other
     * setters, it posts a redraw even when the value is unchanged.
     */
    synchronized public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress != this.progress) {
            this.progress = progress;
        }
        postInvalidate();
    }

    /**
     * Fields are written and read in the same order; the two sides must be kept in step.
     */
    public static class SavedState extends BaseSavedState {

        public int progress;
        public int outterColor;
        public int innerColor;
        public int outterStrokeWidth;
        public int innerStrokeWidth;

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(outterColor);
            out.writeInt(innerColor);
            out.writeInt(outterStrokeWidth);
            out.writeInt(innerStrokeWidth);
        }


        /**
         * Lets the platform rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
            outterColor = in.readInt();
            innerColor = in.readInt();
            outterStrokeWidth = in.readInt();
            innerStrokeWidth = in.readInt();
        }
    }

    /**
     * 圆环缩放动画
     */
    @NBSInstrumented
    public class ProgressAnimator implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * duration is the total time; durationI is the length of the current leg; mStart and mDi
         * are the current leg's start value and change; mDa is the change for the second leg;
         * mEndTime ends the whole run.
         */
        public long duration = 0;
        public long mEndTime = 0;
        public float mDi = 0.0f;
        public float mDa = 0.0f;
        public long mStartTime = -1;
        public long durationI = 0;
        public float mStart = 0;
        public boolean isStart = false;

        private void ensureInterpolator() {
            if (mInterpolator == null) {
                mInterpolator = new DecelerateInterpolator(0.8f);
            }
        }

        public Interpolator mInterpolator;

        public ProgressAnimator() {
            ensureInterpolator();
        }

        /**
         * The first frame fixes the start and end times. Each frame sets animProgress linearly
         * along the current leg, with time clamped to 0..1. When a leg's time is used up, the
         * second leg begins from the current value. Frames repeat every 10 ms until the end time,
         * then the animator is marked idle.
         */
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            final long currentTime = System.currentTimeMillis();
            if (mStartTime == -1) {
                mStartTime = currentTime;
                mEndTime = currentTime + duration;
            }

            float normalTime;
            if (durationI == 0) {
                normalTime = 1f;
            } else {
                normalTime = (float) (currentTime - mStartTime)
                        / (float) durationI;
            }
            normalTime = Math.max(Math.min(normalTime, 1.0f), 0.0f);
            setAnimProgress(CircleProgressBar.this, mStart + mDi * normalTime);

            CircleProgressBar.this.postInvalidate();
            if (currentTime >= mStartTime + durationI) {
                mStartTime = currentTime;
                durationI = duration - durationI;
                mStart = getAnimProgress(CircleProgressBar.this);
                mDi = mDa;
            }
            if (currentTime < mEndTime) {
                postDelayed(this, 10);
            } else {
                mStartTime = -1; // indicates no animation in progress
                isStart = false;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        /**
         * Splits the duration between the legs in proportion to their size. Example: from 1.0,
         * start(0.5, 1.0, 300) gives a first leg of -0.5 and a second of +0.5, each 150 ms, so the
         * ring shrinks to half and grows back. If both changes are 0, the division yields NaN,
         * which casts to 0, so the first frame jumps straight to the end value.
         */
        public void start(float startProgress, float endProgress, long duration) {
            isStart = true;
            mStart = getAnimProgress(CircleProgressBar.this);
            mDi = startProgress - mStart;
            mDa = endProgress - startProgress;
            this.duration = duration;
            durationI = (long) (duration * Math.abs(mDi) / (Math.abs(mDa) + Math.abs(mDi)));

            post(this);
        }
    }

    /**
     * Static accessors the inner animator uses; the setter returns the value it stored.
     */
    public static float getAnimProgress(CircleProgressBar progressBar) {
        return progressBar.animProgress;
    }

    public static float setAnimProgress(CircleProgressBar progressBar, float progress) {
        progressBar.animProgress = progress;
        return progress;
    }
}
