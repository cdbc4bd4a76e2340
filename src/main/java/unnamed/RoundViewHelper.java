/*
 * Builds rounded, stroked, press-aware backgrounds and a pressed text color for a view from
 * RoundTextView XML attributes. The constructor only reads attributes into public fields.
 * applyBackground then fills the two GradientDrawable templates through applyDrawable and installs
 * either a ripple or a pressed/unpressed state list. The dp setters store pixels and call
 * applyBackground again, so every rebuild reads the same shared fields and templates.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;

public class RoundViewHelper {

    public Context context;
    public View view;

    // 色值
    public int backgroundColor = 0;
    /**
     * Integer.MAX_VALUE here and in the other pressed colors means the attribute was absent;
     * applyBackground then falls back to the normal color.
     */
    public int pressedBackgroundColor = 0;
    public int strokeColor = 0;
    public int pressedStrokeColor = 0;
    public int pressedTextColor = 0;
    // 其他属性
    public int strokeWidth = 0;
    public int cornerRadius = 0;
    public int topLeftRadius = 0;
    public int topRightRadius = 0;
    public int bottomLeftRadius = 0;
    public int bottomRightRadius = 0;
    // drawable模板
    public GradientDrawable normalDrawable = new GradientDrawable();
    public GradientDrawable pressedDrawable = new GradientDrawable();
    //圆弧数组
    public float[] cornerRadii = new float[8];
    public boolean textSelectorEnabled = false;
    public boolean bgSelectorEnabled = false;
    public boolean rippleEnabled;

    /**
     * Reads the attributes at once but leaves the view's background alone; the owner must call
     * applyBackground.
     */
    public RoundViewHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;

        initAttributes(context, attrs);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5px.
     */
    public int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 创建color state 状态
     * @param normalState 正常（未按压）状态对应的值
     * @param pressedState 按压状态对应的值
     * @return ColorStateList
     */
    @TargetApi(11)
    public final ColorStateList createColorStateList(int normalState, int pressedState) {
        // Android picks the first row whose states all match, so the empty row must stay last as
        // the fallback; pressed, focused and activated all map to pressedState.
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},    // 按压
                new int[]{android.R.attr.state_focused},    // 获取焦点
                new int[]{android.R.attr.state_activated},  // 激活
                new int[]{}                                 // 默认状态
        },
                new int[]{
                        pressedState,
                        pressedState,
                        pressedState,
                        normalState
                }
        );
    }

    public boolean isTextSelectorEnabled() {
        return textSelectorEnabled;
    }

    public boolean isBgSelectorEnabled() {
        return bgSelectorEnabled;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);

        // Values are read by position in the RoundTextView styleable array, so each index below
        // must match the declared order of those attributes.
        backgroundColor = attributes.getColor(0, 0);
        pressedBackgroundColor = attributes.getColor(1, Integer.MAX_VALUE);

        cornerRadius = attributes.getDimensionPixelSize(2, 0);
        strokeWidth = attributes.getDimensionPixelSize(12, 0);
        strokeColor = attributes.getColor(10, 0);
        pressedStrokeColor = attributes.getColor(11, Integer.MAX_VALUE);
        pressedTextColor = attributes.getColor(13, Integer.MAX_VALUE);

        textSelectorEnabled = attributes.getBoolean(7, false);
        bgSelectorEnabled = attributes.getBoolean(9, false);

        //切角
        topLeftRadius = attributes.getDimensionPixelSize(5, 0);
        topRightRadius = attributes.getDimensionPixelSize(6, 0);
        bottomLeftRadius = attributes.getDimensionPixelSize(3, 0);
        bottomRightRadius = attributes.getDimensionPixelSize(4, 0);

        //波纹效果
        rippleEnabled = attributes.getBoolean(8, true);

        attributes.recycle();
    }

    public void applyBackground() {
        StateListDrawable drawable = new StateListDrawable();

        // On API 21 and higher with ripple on, the normal template becomes the ripple's content,
        // and press feedback comes from the color list of the normal and pressed fill colors;
        // pressedStrokeColor is not used in this path.
        if (Build.VERSION.SDK_INT >= 21 && rippleEnabled) {
            applyDrawable(normalDrawable, backgroundColor, strokeColor);
            RippleDrawable rippleDrawable = new RippleDrawable(
                    createColorStateList(backgroundColor, pressedBackgroundColor),
                    normalDrawable,
                    null);
            view.setBackground(rippleDrawable);
        } else {
            // 正常状态
            applyDrawable(normalDrawable, backgroundColor, strokeColor);
            // A negative state id means not pressed, so this entry matches whenever the view is
            // released.
            drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

            // 按压状态，未设置的按压色值沿用正常状态的色值
            if (pressedBackgroundColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                // Each unset pressed color borrows its normal one: with only a pressed fill set,
                // the pressed drawable gets that fill and the normal stroke color.
                int bgState = pressedBackgroundColor == Integer.MAX_VALUE ? backgroundColor : pressedBackgroundColor;
                int strokeState = pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor;
                applyDrawable(
                        pressedDrawable,
                        bgState,
                        strokeState
                );
                drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }

            //api 不小于16的系统调用新的方法，否则调用旧的方法
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }

        //是否启用文字选择器
        if (view instanceof TextView) {
            // Only a TextView with a pressed text color gets a selector; its current default text
            // color becomes the unpressed entry.
            if (pressedTextColor != Integer.MAX_VALUE) {
                ColorStateList colorStateList = ((TextView) view).getTextColors();
                ColorStateList textSelector = new ColorStateList(new int[][]{
                        new int[]{-android.R.attr.state_pressed},  //普通状态下
                        new int[]{android.R.attr.state_pressed}    //按下状态下
                }, new int[]{
                        colorStateList.getDefaultColor(),//Textview text color
                        pressedTextColor
                });
                ((TextView) view).setTextColor(textSelector);
            }
        }
    }

    /**
     * Takes dp, stores pixels and rebuilds the whole background. While any per-corner radius is
     * above zero, applyDrawable uses those instead, so this value has no visible effect.
     */
    public void setCornerRadius(int cornerRadiusDp) {
        this.cornerRadius = dpToPx(cornerRadiusDp);
        applyBackground();
    }

    /**
     * Configures the given template in place with fill, corners and stroke; applyBackground calls
     * it for both the normal and the pressed template, with different colors.
     */
    public final void applyDrawable(GradientDrawable normalDrawable, int gradientColor, int strokeColor) {

        normalDrawable.setColor(gradientColor);

        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            // GradientDrawable takes eight floats, an x and a y radius per corner, in the order
            // top-left, top-right, bottom-right, bottom-left; each corner gets equal x and y, and
            // a corner left at 0 stays square.
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
            normalDrawable.setCornerRadii(cornerRadii);
        } else {
            normalDrawable.setCornerRadius(cornerRadius);
        }


        normalDrawable.setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeWidth(int strokeWidthDp) {
        this.strokeWidth = dpToPx(strokeWidthDp);
        applyBackground();
    }

}
