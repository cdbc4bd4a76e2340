/*
 * Converts between design units, dp, sp and pixels, and reads screen sizes. The unit conversions
 * take display metrics from the application instance, while the size getters use the context
 * passed in. The getScreen* methods ask the WindowManager's default display, whereas getDisplay*
 * read the resources' metrics. The dp and sp conversions round to nearest by adding 0.5 before
 * truncating.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tortemex.news2.IfengNewsApp;

public class DensityUtil {
    /**
     * 设计是按照宽375的屏幕进行的设计，在fragment中如果动态布局，需要根据屏幕宽度和这个数值进行适配
     * designWidth : 375 = px : SCREEN_WIDTH
     * @param designWidth 设计图中的数值，即按照375的宽度进行比例缩放
     * @return 最终应设置的像素值
     */
    public static int designWidthToPx(float designWidth) {
        // Scales linearly against a 375-wide design: on a 1080 px wide screen, 100 design units
        // give 100 * 1080 / 375 = 288 px. The cast truncates rather than rounds.
        return (int) (designWidth * getDisplayWidth(IfengNewsApp.requireInstance()) / 375.0F);
    }

    /**
     * 获取屏幕宽度px
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度px
     */
    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The height of the window the activity draws in (its decor view), else the display's. */
    public static int getWindowHeight(Activity activity) {
        int height = activity.getWindow().getDecorView().getHeight();
        // The decor view height is 0 until the window has been laid out, so the display height is
        // used as the fallback in that case.
        return height > 0 ? height : getDisplayHeight(activity);
    }

    public static int dpToPx(float dpValue) {
        final float scale = IfengNewsApp.requireInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative values to nearest: 10 dp at density 2.75
        // is 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5F);
    }

    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dip2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int sp2px(float spValue) {
        return spToPx(spValue);
    }

    public static int px2dip(float pxValue) {
        return pxToDp(pxValue);
    }

    public static int pxToDp(float pxValue) {
        final float scale = IfengNewsApp.requireInstance().getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same rounding: 28 px at density 2.75 is 10.18 + 0.5, which
        // truncates to 10 dp.
        return (int) (pxValue / scale + 0.5F);
    }

    public static int spToPx(float spValue) {
        // Uses scaledDensity, which includes the user's font size setting, so sp values follow
        // text scaling while dp values do not.
        final float fontScale = IfengNewsApp.requireInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * @param context 上下文
     * @return 屏幕尺寸的属性信息
     */
    public static DisplayMetrics getDefaultDisplayMetrics(Context context) {
        // A null context fails at once with IllegalArgumentException rather than deeper in the
        // lookup.
        if (context == null) {
            throw new IllegalArgumentException("context can't null");
        }
        Display defaultDisplay = null;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        defaultDisplay = mWindowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        return metrics;
    }

    /**
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context)
    {
        DisplayMetrics metrics = getDefaultDisplayMetrics(context);
        return metrics.widthPixels;
    }

    /**
     * @param context 上下文
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context)
    {
        DisplayMetrics metrics = getDefaultDisplayMetrics(context);
        return metrics.heightPixels;
    }
}
