package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView built on a context that Android 5.0 and 5.1 can create it with: there a WebView made
 * from an activity's context fails to find its resources, so it gets a configuration context.
 */
public class FixWebView extends WebView {

    public FixWebView(Context context) {
        super(fixContext(context));
    }

    public FixWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    public FixWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixContext(context), attrs, defStyleAttr);
    }

    public static Context fixContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
