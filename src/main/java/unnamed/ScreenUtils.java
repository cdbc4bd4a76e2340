package unnamed;

import android.content.Context;

/**
 * Screen size checks for the reward pages.
 */
public class ScreenUtils {

    /** Screens narrower than 360dp. */
    public static boolean isSmallScreen() {
        return ScreenUtil.configuration().screenWidthDp < 360;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }
}
