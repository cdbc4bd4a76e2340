// Stand-in for the Weibo open SDK's resource helper: converts dp to pixels for the display.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public final class ResourceManager {

    private ResourceManager() {
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
