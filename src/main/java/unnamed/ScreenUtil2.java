package unnamed;

import android.content.Context;

/**
 * Screen width for ad and dialog layouts.
 */
public class ScreenUtil2 {

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }
}
