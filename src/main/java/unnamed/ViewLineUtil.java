package unnamed;

import android.view.View;

import com.ifext.newvideo.R;

/**
 * Colours the line under a list row by its style: "none" hides it, "bold" is a light band, any
 * other style a thin grey line.
 */
public final class ViewLineUtil {
    public static final String NONE = "none";
    public static final String BOLD = "bold";

    private ViewLineUtil() {
    }

    public static void applyLineStyle(View line, String style) {
        if (line == null) {
            return;
        }
        if (NONE.equals(style)) {
            line.setVisibility(View.GONE);
            return;
        }
        line.setVisibility(View.VISIBLE);
        line.setBackgroundResource(BOLD.equals(style) ? R.color.day_F5F5F5_night_2E2E33 : R.color.day_EEEEEE_night_313133);
    }

    public static void applyStyle(View line, String style) {
        applyLineStyle(line, style);
    }
}
