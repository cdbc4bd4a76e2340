/*
 * A text view that paints its own rounded background and centred label for one of five states: an
 * outlined box for the normal state, a left-to-right progress bar for loading, and a solid fill
 * for the paused, finished and last-paused states. Colours, corner radius, stroke width and text
 * size are read from styled attributes in the constructor, and then initPaints builds the two
 * paints. onDraw calls drawBackground before drawLabel because drawBackground computes
 * progressRatio and, while loading, rewrites text to the percentage that drawLabel measures and
 * draws. The public setters change state, text or progress and invalidate. SavedState carries
 * state, progress and text through instance-state saving.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ifext.newvideo.R;

import unnamed.DensityUtil;
import unnamed.ScreenUtil;

public class ProgressButton extends AppCompatTextView {
    /**
     * 正常状态（未开始下载）
     */
    public static final int NormalState = 0;
    /**
     * 加载状态（开始下载）
     */
    public static final int LoadingState = 1;
    /**
     * 暂停状态（暂停下载）
     */
    public static final int PauseState = 2;
    /**
     * 完成状态（下载完成）
     */
    public static final int FinishState = 3;
    /**
     * 加载暂停状态（暂停下载）
     */
    public static final int PauseLastState = 4;
    /**
     * 当前状态-----> NormalState:正常状态，LoadingState：加载状态
     */
    public int state;
    /**
     * 边框颜色
     */
    public int normalStrokeColor;
    /**
     * 填充颜色
     */
    public int normalFillColor;
    /**
     * 字体颜色
     */
    public int normalTextColor;
    /**
     * 畫筆
     */
    public Paint shapePaint;

    public volatile Paint textPaint;

    public float cornerRadius;

    public float strokeWidth;

    public float textSize;


    public CharSequence text;
    /**
     * 进度条背景色
     */
    public int progressBgColor;
    /**
     * 进度颜色
     */
    public int progressColor;
    /**
     * 暂停状态
     */
    public int pauseColor;
    /**
     * 文字颜色
     */
    public int textColor;
    /**
     * 渐渐段字体颜色
     */
    public int gradientTextColor;
    /**
     * 暂停状态文字颜色
     */
    public int pauseTextColor;
    /**
     * 最大进度
     */
    public int maxProgress = 100;// 100%
    /**
     * 最小进度
     */
    public int minProgress = 0;
    /**
     * 当前进度值
     */
    public int progress = minProgress;
    /**
     * 进度值百分比
     */
    public float progressRatio;
    /**
     * 边界区域
     */
    public RectF bounds;
    /**
     * 渐渐色
     */
    public LinearGradient gradient;

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
        initPaints();
    }

    // 准备颜色等属性
    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.tortemex.news2.R.styleable.ProgressButton);
        // The order of the reads matters because some defaults reuse colours read earlier:
        // normalTextColor and pauseColor fall back to progressColor, gradientTextColor falls back
        // to textColor, and pauseTextColor falls back to gradientTextColor. If gradientTextColor
        // is left unset it equals textColor, so hasGradient returns false.
        try {
            // 边框颜色
            normalStrokeColor = a.getColor(5,
                    getResources().getColor(R.color.text_color_day_663091F5_night_66237CD8));
            // 填充颜色
            normalFillColor = a.getColor(4,
                    getResources().getColor(R.color.transparent));
            // 进度颜色
            progressColor = a.getColor(8,
                    getResources().getColor(R.color.day_3091F5_night_2A7FD3));
            // 字体颜色
            normalTextColor = a.getColor(6, progressColor);
            // 进度背景色
            progressBgColor = a.getColor(7,
                    getResources().getColor(R.color.day_EDEDED_night_242424));
            // 文字颜色
            textColor = a.getColor(10,
                    getResources().getColor(R.color.day_FFFFFF_night_CFCFD1));
            // 暂停下颜色
            pauseColor = a.getColor(2, progressColor);
            // 渐渐断颜色
            gradientTextColor = a.getColor(9, textColor);
            // 暂停下文字颜色
            pauseTextColor = a.getColor(3, gradientTextColor);

            // 圆角
            cornerRadius = a.getDimension(11
                    , ScreenUtil.dip2px(context, 13f));
            //边框宽度
            strokeWidth = a.getDimension(0
                    , ScreenUtil.dip2px(context, 1f));
            //文字大小
            textSize = a.getDimension(1
                    , DensityUtil.sp2px(13f));

        } finally {
            // Recycling in finally returns the TypedArray even when a lookup throws.
            a.recycle();
        }
    }

    // 准备绘图工具
    public final void initPaints() {
        // 背景画笔
        shapePaint = new Paint();
        shapePaint.setAntiAlias(true);
        // Both the style and the colour of shapePaint are changed again on every draw, so these
        // are only starting values.
        shapePaint.setStyle(Paint.Style.FILL);

        // 文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The label uses the size from the styled attribute, not the TextView's own text size.
        textPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // HONEYCOMB is the first API level with setLayerType. The view is drawn into an
            // off-screen software layer that is composited with textPaint.
            setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        }

        // Until a setter is called, the button draws as an outline with no text, because text
        // starts out null.
        state = NormalState;// 默认状态
        invalidate();// 刷新绘制
    }

    // 绘制内容
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawBackground must run first, because it sets progressRatio and the percentage text
        // that drawLabel reads.
        drawBackground(canvas);
        drawLabel(canvas);
    }

    // 测量尺寸
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions go through measureSize, so in wrap_content the size follows a fixed
        // four-character sample and not the current text.
        int widthMeasureSize = measureSize(widthMeasureSpec, true);
        int heightMeasureSize = measureSize(heightMeasureSpec, false);

        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
    }

    // 恢复状态
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the Parcelable to come from onSaveInstanceState. Only the wrapped
        // super state is passed on to TextView.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = SavedState.getState(savedState);
        this.progress = SavedState.getProgress(savedState);
        // There is no invalidate here. The restored values appear on the next draw.
        this.text = SavedState.getText(savedState);
    }

    // 保存控件当前状态
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // text is stored as a plain String, so spans are lost. A null text stays null.
        return new SavedState(superState, progress, state, text == null ? null : text.toString());
    }

    /**
     * 获取当前状态
     */
    public int getCurrentState() {
        return state;
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置开始下载
     */
    public void setProgress(int progress) {
        // The range is inclusive, so with the defaults 0 and 100 are accepted, while 101 or -1 is
        // ignored and leaves state and progress unchanged.
        if (progress < minProgress || progress > maxProgress) {
            // 不在指定范围内直接返回
            return;
        }

        // Any accepted value switches to the loading state, 0 and 100 included.
        this.state = LoadingState;
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置正常状态
     */
    public void setNormalState(String text) {
        // The text is first cut to four characters, so "ABCDEF" becomes "ABCD". Null or empty
        // input is ignored and keeps the current state and text. The three setters below follow
        // the same rule.
        text = truncateText(text);
        if (TextUtils.isEmpty(text)) return;
        this.state = NormalState;
        this.text = text;
        invalidate();
    }

    /**
     * 设置完成状态
     */
    public void setFinishState(String text) {
        text = truncateText(text);
        if (TextUtils.isEmpty(text)) return;
        this.state = FinishState;
        this.text = text;
        invalidate();
    }

    /**
     * 设置暂停状态
     */
    public void setPauseState(String text) {
        text = truncateText(text);
        if (TextUtils.isEmpty(text)) return;
        this.state = PauseState;
        this.text = text;
        invalidate();
    }

    /**
     * 设置最后暂停状态
     */
    public void setPauseLastState(String text) {
        text = truncateText(text);
        if (TextUtils.isEmpty(text)) return;
        this.state = PauseLastState;
        this.text = text;
        invalidate();
    }

    // 绘制背景
    public final void drawBackground(Canvas canvas) {
        // A new RectF is built on every draw and stored in the bounds field.
        bounds = new RectF();
        // Only the normal state insets the rectangle by strokeWidth, so the outline stays inside
        // the view. For example, with a width of 200 and a stroke of 3, left becomes 3 and right
        // becomes 197. The other states fill edge to edge.
        if (state == NormalState) {
            bounds.left = strokeWidth;
            bounds.top = strokeWidth;
        } else {
            bounds.left = 0;
            bounds.top = 0;
        }
        // The right and bottom edges mirror the left and top insets, so the inset is the same on
        // all sides.
        bounds.right = getMeasuredWidth() - bounds.left;
        bounds.bottom = getMeasuredHeight() - bounds.top;

        switch (state) {
            case NormalState:
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setColor(normalStrokeColor);
                shapePaint.setStrokeWidth(strokeWidth);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shapePaint);

                // The fill is drawn over the same rectangle after the outline, so it covers the
                // inner half of the stroke. With the default transparent fill, the outline looks
                // unchanged.
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(normalFillColor);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shapePaint);

                break;
            case LoadingState:
                // progressRatio is computed only here and then reused by drawLabel. It divides by
                // maxProgress, not by the range from minProgress, so progress 30 gives 0.3.
                progressRatio = (progress + 0.0f) / maxProgress;
                // 进度条背景UI
                shapePaint.setColor(progressBgColor);
                canvas.save();
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shapePaint);
                // SRC_ATOP paints only where the rounded background already has pixels, so the
                // square-cornered progress rectangle is clipped to the rounded shape.
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                shapePaint.setColor(progressColor);
                shapePaint.setXfermode(xfermode);
                //直接绘制矩形
                canvas.drawRect(bounds.left, bounds.top, bounds.right * progressRatio, bounds
                        .bottom, shapePaint);
                canvas.restore();
                // Canvas restore does not reset the paint, so the transfer mode is cleared by
                // hand. Without this, the later draws of the other states would also use SRC_ATOP.
                shapePaint.setXfermode(null);
                // 更新显示文字
                text = progress + "%";
                break;
            case PauseState:
            case FinishState:
            case PauseLastState:
                shapePaint.setColor(pauseColor);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shapePaint);
                break;
        }
    }

    // 绘制文字
    public final void drawLabel(Canvas canvas) {
        // The baseline is set so the text's vertical midpoint sits on the canvas midpoint. For
        // example, with a height of 40, an ascent of -12 and a descent of 4, y = 20 - (-4) = 24.
        int contentHeight = canvas.getHeight();
        float descend = textPaint.descent();
        float ascent = textPaint.ascent();
        float locationY = contentHeight / 2 - (descend / 2.0f + ascent / 2.0f);
        // A null text is treated as empty so that measuring and drawing still work.
        if (text == null) {
            text = "";
        }
        float measureText = textPaint.measureText(text.toString());
        switch (state) {
            case NormalState:// 正常状态文字
                textPaint.setShader(null);
                textPaint.setColor(normalTextColor);

                canvas.drawText(text.toString(), (getMeasuredWidth() - measureText) / 2, locationY,
                        textPaint);

                break;
            case LoadingState:// 加载状态文字
                // There are three cases, chosen by where the progress edge falls relative to the
                // centred text span [leftX, rightX]: before it, the text is drawn in textColor;
                // inside it, the text is split; past it, the text is drawn in gradientTextColor.
                if (hasGradient()) {
                    float progressWidth = getMeasuredWidth() * progressRatio;
                    float leftX = getMeasuredWidth() / 2 - measureText / 2;
                    float rightX = getMeasuredWidth() / 2 + measureText / 2;
                    // offset is the covered fraction of the text width, (progressWidth - leftX) /
                    // measureText. For example, with a width of 200, text 40 wide and a ratio of
                    // 0.5, leftX is 80 and offset is (20 - 100 + 100) / 40 = 0.5.
                    float offset = (measureText / 2 - getMeasuredWidth() / 2 + progressWidth)
                            / measureText;

                    if (progressWidth <= leftX) {// 纯色
                        textPaint.setShader(null);
                        textPaint.setColor(textColor);
                    } else if (leftX < progressWidth && progressWidth <= rightX) {// 新的渐变
                        // The stops at offset and offset + 0.001 give a hard colour switch rather
                        // than a blend. The covered part uses gradientTextColor and the rest uses
                        // textColor. CLAMP extends each end colour outward.
                        gradient = new LinearGradient((getMeasuredWidth() - measureText) / 2, 0,
                                (getMeasuredWidth() + measureText) / 2, 0,
                                new int[]{gradientTextColor, textColor},
                                new float[]{offset, offset + 0.001f}, Shader.TileMode.CLAMP);
                        textPaint.setColor(textColor);
                        textPaint.setShader(gradient);
                    } else {// 纯色
                        textPaint.setShader(null);
                        textPaint.setColor(gradientTextColor);
                    }
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                }

                canvas.drawText(text.toString(), (getMeasuredWidth() - measureText) / 2, locationY,
                        textPaint);

                break;
            case PauseState:
            case FinishState:
            case PauseLastState:
                // Each branch clears the shader so that a split gradient from the loading state
                // does not carry over.
                textPaint.setShader(null);
                textPaint.setColor(pauseTextColor);

                canvas.drawText(text.toString(), (getMeasuredWidth() - measureText) / 2, locationY,
                        textPaint);

                break;
        }
    }

    // 保存状态类
    public static class SavedState extends BaseSavedState {
        /**
         * These fields mirror the button fields that are saved and restored.
         */
        public int progress;
        public int state;
        public String text;

        public SavedState(Parcelable superState, int progress, int state, String text) {
            super(superState);
            this.progress = progress;
            this.state = state;
            this.text = text;
        }

        public SavedState(Parcel in) {
            super(in);
            // The fields must be read in the same order as writeToParcel writes them: progress,
            // state, text.
            progress = in.readInt();
            state = in.readInt();
            text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(state);
            out.writeString(text);
        }

        public static int getState(SavedState savedState) {
            return savedState.state;
        }

        public static int getProgress(SavedState savedState) {
            return savedState.progress;
        }

        public static String getText(SavedState savedState) {
            return savedState.text;
        }

        /**
         * Android uses CREATOR to rebuild SavedState from a Parcel through the Parcel constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * 测量大小 根据测量规则，如果是精确测量模式，也就是View中指定了具体的宽/高,那就采用精确测量模式 那么此时View的宽/高就是你指定的宽/高
     * 否则按文字"立即下载"的宽/高加上内边距计算
     */
    public final int measureSize(int measureSpec, boolean horizontal) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        int padding = 0;
        if (horizontal) {
            padding = getPaddingLeft() + getPaddingRight();
        } else {
            padding = getPaddingTop() + getPaddingBottom();
        }

        // An exact spec is used as given. AT_MOST and UNSPECIFIED both fall through, so an AT_MOST
        // limit is not applied.
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            Rect rect = new Rect();
            // getTextBounds returns the tight glyph box, not the font's line height. For example,
            // a 52×13 box with 10 px padding on each side measures 72 wide. A fixed four-character
            // sample matches the four-character limit of truncateText.
            textPaint.getTextBounds("立即下载", 0, 4, rect);
            int textWidth = rect.width();
            int textHeight = rect.height();
            return (horizontal ? (textWidth + padding) : (textHeight + padding));
        }
    }

    // 是否渐渐变色
    public final boolean hasGradient() {
        // When both colours are equal, drawLabel skips the split-colour gradient while loading.
        return gradientTextColor != textColor;
    }

    public final String truncateText(String text) {
        // Strings longer than four characters keep only the first four. Null and empty strings are
        // returned unchanged.
        if (!TextUtils.isEmpty(text) && text.length() > 4) {
            text = text.substring(0, 4);
        }
        return text;
    }
}
