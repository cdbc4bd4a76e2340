package com.tortemex.news2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The article font size chosen by the user (stored under "fontSize", a FontSize name), the sizes
 * of the article parts derived from it, and the system font scale.
 */
public class FontUtils {

    public static final String KEY_FONT_SIZE = "fontSize";
    public static final String KEY_SYSTEM_SCALE = "system_font_scale";

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveFontSize(Context context, String size) {
        if (context != null && size != null) {
            prefs(context).edit().putString(KEY_FONT_SIZE, size).apply();
        }
    }

    public static void setFontSize(String size, Context context) {
        saveFontSize(context, size);
    }

    public static void applyFontSize(String size, Context context) {
        saveFontSize(context, size);
    }

    public static void applyFontSize(Context context, String size) {
        saveFontSize(context, size);
    }

    /** The stored size, "mid" when none or unknown. */
    public static FontSize current(Context context) {
        String name = context == null ? null : prefs(context).getString(KEY_FONT_SIZE, null);
        try {
            return name == null ? FontSize.mid : FontSize.valueOf(name);
        } catch (IllegalArgumentException e) {
            return FontSize.mid;
        }
    }

    public static int getContentFontSize(Context context) {
        return Math.round(current(context).size());
    }

    public static int getTitleFontSize(Context context) {
        return getContentFontSize(context) + 5;
    }

    public static int getSummaryFontSize(Context context) {
        return getContentFontSize(context) - 1;
    }

    public static int getCommentFontSize(Context context) {
        return getContentFontSize(context) - 1;
    }

    public static int getCaptionFontSize(Context context) {
        return getContentFontSize(context) - 3;
    }

    /** How much bigger than "mid" the stored size is, as a scale factor. */
    public static float getFontScale(Context context) {
        return current(context).size() / FontSize.mid.size();
    }

    /** Web pages use the system fonts. */
    public static String getFontName(Context context) {
        return "";
    }

    public static String getFontUrl(Context context) {
        return "";
    }

    public static String getTitleFontName(Context context) {
        return "";
    }

    public static String getTitleFontUrl(Context context) {
        return "";
    }

    public static String getFontStyle(Context context) {
        return "normal";
    }

    /** The system scale's distance from 1, added to the app's own scale. */
    public static float getScaleOffset(float systemFontScale) {
        return systemFontScale - 1f;
    }

    /**
     * Notes a change of the system font scale since the last check, so the activity recomputes
     * its scale ("system_font_change").
     */
    public static void checkFontScale(Context context) {
        if (context == null) {
            return;
        }
        float scale = context.getApplicationContext() != null
                ? context.getApplicationContext().getResources().getConfiguration().fontScale : 1f;
        SharedPreferences p = prefs(context);
        float last = p.getFloat(KEY_SYSTEM_SCALE, -1f);
        if (last != scale) {
            SharedPreferences.Editor e = p.edit().putFloat(KEY_SYSTEM_SCALE, scale);
            if (last >= 0) {
                e.putBoolean("system_font_change", true);
            }
            e.apply();
        }
    }
}
